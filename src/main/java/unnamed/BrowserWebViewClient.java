package unnamed;

import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrovan.android.creditguardsdk.activity.CgBrowserActivity;

/**
 * Keeps the credit guard's web pages in the browser page, each link loaded with the user's
 * parameters and headers.
 */
public class BrowserWebViewClient extends WebViewClient {
    private final CgBrowserActivity activity;

    public BrowserWebViewClient(CgBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        CgBrowserActivity.getWebView(activity).loadUrl(CgBrowserActivity.buildUrl(activity, Uri.parse(url)),
                CgBrowserActivity.getHeaders(activity));
        return true;
    }
}
