package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

/**
 * The first-run hint over the whole credit guard page; a tap closes it.
 */
public class CreditGuardOverlay {
    private OverlayCallback callback;
    private TextView view;

    public CreditGuardOverlay(ListView listView, HeaderHolder header, FooterHolder footer) {
    }

    public void setCallback(OverlayCallback callback) {
        this.callback = callback;
    }

    public void init(LayoutInflater inflater) {
        view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xB0000000);
        view.setTextColor(0xFFFFFFFF);
        view.setText(R.string.cg_overlay_hint);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDismiss();
            }
        });
    }

    public View getView() {
        return view;
    }
}
