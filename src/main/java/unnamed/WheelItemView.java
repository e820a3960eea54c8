package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker built by TimePickerBuilder: the platform date dialog within the builder's range.
 */
public class WheelItemView {
    private final TimePickerBuilder builder;

    WheelItemView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        final Calendar date = builder.date == null ? Calendar.getInstance() : builder.date;
        DatePickerDialog dialog = new DatePickerDialog(builder.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                date.set(year, month, dayOfMonth);
                builder.listener.onTimeSelect(date.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(builder.title);
        if (builder.startDate != null) {
            dialog.getDatePicker().setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            dialog.getDatePicker().setMaxDate(builder.endDate.getTimeInMillis());
        }
        dialog.show();
    }
}
