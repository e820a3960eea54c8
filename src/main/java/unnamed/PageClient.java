package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrovan.creditcardmgr.app.activity.BaseWebActivity;

/** The old web screen's page client: links go through the screen's URL schemes, page starts and ends to the screen. */
public class PageClient extends WebViewClient {
    private final BaseWebActivity activity;

    public PageClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleUrlScheme(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageFinished(view, url);
    }
}
