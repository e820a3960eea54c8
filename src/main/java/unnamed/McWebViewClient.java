package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrovan.android.messagecentersdk.WebActivity;

/**
 * The message page's client: a loaded page gets its home links pointed inside the app, the
 * "close home" link closes the page, and a failed load shows the error view.
 */
public class McWebViewClient extends WebViewClient {
    private final WebActivity activity;

    public McWebViewClient(WebActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.regionMatches(true, 0, "lanrovanInternal://", 0, "lanrovanInternal://".length())) {
            if (url.endsWith("closeHome")) {
                activity.finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.rewriteHomeLinks();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showErrorView();
    }
}
