package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Builds a WheelItemView date picker. Only the title, the start date and the range change what it
 * shows; the look setters are kept for the callers' chains.
 */
public class TimePickerBuilder {
    final Context context;
    final OnPickerClickListener listener;
    String title;
    Calendar date;
    Calendar startDate;
    Calendar endDate;

    public TimePickerBuilder(Context context, OnPickerClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { return this; }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) { return this; }

    public TimePickerBuilder setTitleSize(int size) { return this; }

    public TimePickerBuilder setBgColor(int color) { return this; }

    public TimePickerBuilder setDividerColor(int color) { return this; }

    public TimePickerBuilder setSubmitText(String text) { return this; }

    public TimePickerBuilder setSubmitTextSize(int size) { return this; }

    public TimePickerBuilder setSubmitColor(int color) { return this; }

    public TimePickerBuilder setCancelColor(int color) { return this; }

    public TimePickerBuilder setTextColorCenter(int color) { return this; }

    public TimePickerBuilder setTextColorOut(int color) { return this; }

    public TimePickerBuilder setLabels(String year, String month, String day, String hours, String mins, String seconds) { return this; }

    public TimePickerBuilder setCyclic(boolean cyclic) { return this; }

    public TimePickerBuilder setItemColor(int color) { return this; }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setMaskColor(int color) { return this; }

    public TimePickerBuilder setDecorView(ViewGroup decorView) { return this; }

    public WheelItemView build() {
        return new WheelItemView(this);
    }
}
