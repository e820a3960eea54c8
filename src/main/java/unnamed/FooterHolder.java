package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

/**
 * Bottom of the credit guard list: the button that adds cards.
 */
public class FooterHolder {
    private TextView view;

    public void setInflater(LayoutInflater inflater) {
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        int pad = inflater.getContext().getResources().getDimensionPixelSize(R.dimen.cg_global_distance_middle);
        view.setPadding(pad, pad, pad, pad);
        view.setText(R.string.cg_add_card);
        view.setTextColor(inflater.getContext().getResources().getColor(R.color.cg_global_blue));
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public View getView() {
        return view;
    }
}
