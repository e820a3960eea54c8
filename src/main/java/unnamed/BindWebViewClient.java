package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrovan.creditcardmgr.app.activity.BindEmailWebActivity;

/**
 * The web client of the QQ mailbox login page: every page it starts and finishes goes to the page's
 * own routing (the login form is filled in, a signed-in mailbox is bound), links stay in the page.
 */
public class BindWebViewClient extends WebViewClient {
    private final BindEmailWebActivity activity;

    public BindWebViewClient(BindEmailWebActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldOverrideUrl(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.routePageUrl(view, url);
    }
}
