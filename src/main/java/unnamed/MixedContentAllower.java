/*
 * On each URL load, on Lollipop and later and only when the web view is a platform WebView, sets
 * mixed content to compatibility mode. It always returns false.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

/**
 * Desc 允许https页面加载http类型的内容
 */
public class MixedContentAllower implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext ctx, String url, Stop stop) {
        // The SDK check is needed because setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ctx.getWebView() instanceof WebView) {
            ((WebView) (ctx.getWebView())).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        return false;
    }
}
