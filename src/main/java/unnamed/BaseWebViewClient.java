package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotra.financessdk.app.activity.AdDialogActivity;

/** The advert page's web client: links go to the page's own handling first; page starts and ends are reported to it. */
public class BaseWebViewClient extends WebViewClient {
    private final AdDialogActivity activity;

    public BaseWebViewClient(AdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.shouldHandleUrl(view, url) || activity.shouldHandleJsAction(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onWebPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onWebPageFinished(view, url);
    }
}
