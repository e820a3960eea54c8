package unnamed;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings every finance web view gets: no file access, and the platform's own script bridges removed. */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    public static void applyDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
