package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotra.financessdk.app.activity.OldWebViewActivity;

/**
 * The old finance web page's client: links go to the page's own handling first, the loading view
 * shows while a page loads, and a reload that succeeds hides the error view.
 */
public class SafeWebViewClient extends WebViewClient {
    private final OldWebViewActivity activity;

    public SafeWebViewClient(OldWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleUrlLoading(view, url) || activity.handleNativeUrl(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        OldWebViewActivity.setPageUrl(activity, url);
        OldWebViewActivity.setShowLoading(activity, true);
        OldWebViewActivity.getLoadingHandler(activity).sendEmptyMessage(10);
        activity.onPageStart(view, url);
        activity.onPageStartFavicon(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        OldWebViewActivity.setShowLoading(activity, false);
        OldWebViewActivity.getLoadingHandler(activity).sendEmptyMessage(11);
        if (OldWebViewActivity.isReloading(activity) && !OldWebViewActivity.hasLoadFailed(activity)) {
            activity.loadingErrorLayout.setVisibility(View.GONE);
        }
        OldWebViewActivity.setReloading(activity, false);
        OldWebViewActivity.setLoadFailed(activity, false);
    }
}
