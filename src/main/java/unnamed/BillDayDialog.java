package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Picks a day of the month (1 to 31) for a bill or repay day; the title names which.
 */
public class BillDayDialog extends Dialog {
    private OnDaySelectedListener listener;

    public BillDayDialog(Context context, String title) {
        super(context);
        setTitle(title);
    }

    public void setListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] days = new String[31];
        for (int i = 0; i < days.length; i++) {
            days[i] = "每月" + (i + 1) + "日";
        }
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, days));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onDaySelected(position + 1);
                }
                dismiss();
            }
        });
        setContentView(list);
    }

    public interface OnDaySelectedListener {
        void onDaySelected(int day);
    }
}
