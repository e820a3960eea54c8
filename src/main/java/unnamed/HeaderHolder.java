package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.vo.Finance;

/**
 * Top of the credit guard list: the savings figure, or a placeholder until it is known.
 */
public class HeaderHolder {
    private final Activity activity;
    private TextView view;

    public HeaderHolder(Activity activity) {
        this.activity = activity;
    }

    public void init(LayoutInflater inflater) {
        view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.cg_global_distance_middle);
        view.setPadding(pad, pad * 2, pad, pad * 2);
        view.setBackgroundColor(activity.getResources().getColor(R.color.cg_global_red));
        view.setTextColor(0xFFFFFFFF);
    }

    public void bind(Finance finance) {
        if (finance == null) {
            view.setText(R.string.cg_number_unknown);
        } else {
            view.setText(finance.title + "\n" + finance.amount);
        }
    }

    public View getView() {
        return view;
    }
}
