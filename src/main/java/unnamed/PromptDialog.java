package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title, a message and up to two buttons (cancel, then OK), each with its own click handler. */
public class PromptDialog extends Dialog {
    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;
    private final Button negative;
    private final Button positive;

    public PromptDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(18);
        message = new TextView(context);
        message.setPadding(0, pad, 0, pad);
        buttons = new LinearLayout(context);
        negative = new Button(context);
        positive = new Button(context);
        negative.setVisibility(View.GONE);
        positive.setVisibility(View.GONE);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
        positive.setVisibility(View.VISIBLE);
    }
}
