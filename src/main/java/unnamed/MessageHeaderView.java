package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The header entries above the message list; a tap opens the entry's link.
 */
public class MessageHeaderView {
    private final Activity activity;
    private final LinearLayout view;

    public MessageHeaderView(Activity activity) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
    }

    public View getView() {
        return view;
    }

    public void setHeaders(List<MessageHeader> headers) {
        view.removeAllViews();
        if (headers == null) {
            return;
        }
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (final MessageHeader header : headers) {
            TextView entry = new TextView(activity);
            entry.setPadding(pad, pad, pad, pad);
            entry.setText(header.title);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.with(activity).open(header.link, activity, new WaxDoneCallback());
                }
            });
            view.addView(entry);
        }
    }
}
