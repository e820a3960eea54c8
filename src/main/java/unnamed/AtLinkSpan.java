package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvotra.caimibbssdk.widget.AtTextView;

/** A link inside the forum's AtTextView: opens its URL and keeps the view's own click from firing. */
public class AtLinkSpan extends ClickableSpan {
    private final AtTextView view;
    private final String url;

    public AtLinkSpan(AtTextView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        AtTextView.setSuppressClick(view, true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        widget.getContext().startActivity(intent);
    }
}
