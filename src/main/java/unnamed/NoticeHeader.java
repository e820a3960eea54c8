package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A notice row above a list: icon and message, with an optional detail line below. */
public class NoticeHeader {
    private final LinearLayout view;
    private final TextView message;
    private final TextView detail;

    public NoticeHeader(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(24, 12, 24, 12);
        message = new TextView(context);
        detail = new TextView(context);
        view.addView(message);
        view.addView(detail);
    }

    public View getView() {
        return view;
    }

    public NoticeHeader setIcon(int iconRes) {
        message.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public NoticeHeader setMessage(String text) {
        message.setText(text);
        return this;
    }

    /** null hides the detail line. */
    public NoticeHeader setDetail(String text) {
        detail.setText(text);
        detail.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public NoticeHeader setShown(boolean shown) {
        message.setVisibility(shown ? View.VISIBLE : View.GONE);
        detail.setVisibility(shown && detail.getText().length() > 0 ? View.VISIBLE : View.GONE);
        return this;
    }
}
