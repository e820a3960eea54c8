package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalvotra.financessdk.app.activity.OldWebViewActivity;

/** The old finance web page's chrome client: the page's title becomes the page's title bar text. */
public class BaseChromeClient extends WebChromeClient {
    private final OldWebViewActivity activity;

    public BaseChromeClient(OldWebViewActivity activity, String name, Class<?> bridge) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        OldWebViewActivity.updateTitle(activity, title);
    }
}
