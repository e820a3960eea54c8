/*
 * Opens an http(s) link in a new WebView instead of the current one when the current page opted in
 * with ccm_url_popup=1 and the target differs from it in host or path. A target with popup=1 or
 * popup=0 is left to the normal load, and non-http URLs are never handled. Example: from
 * /a?ccm_url_popup=1, a link to /b on the same host opens a new WebView, while /a?x=2 loads in
 * place.
 */
package unnamed;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

public class PopupUrlMiddleware implements IOnWebViewUrlLoad {
    /**
     * Both flags are reset or recomputed on every call before they are read, so nothing carries
     * over between loads.
     */
    private boolean urlPopupEnabled = false;
    private boolean navigatedAway = false;

    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        navigatedAway = false;

        Uri currentUri;
        Uri targetUri = Uri.parse(url);

        // 带 popup=1 或非 http 链接直接返回
        if (isPopupEnabled(url) || !(url.startsWith("http"))) {
            return false;
        }

        // currentUrl 为空时使用 originalUrl
        if (StringUtils3.isEmpty(context.getWebView().getCurrentUrl())) {
            urlPopupEnabled = isUrlPopupEnabled(context.getWebView().getOriginalUrl());
            currentUri = Uri.parse(context.getWebView().getOriginalUrl());
        } else {
            urlPopupEnabled = isUrlPopupEnabled(context.getWebView().getCurrentUrl());
            currentUri = Uri.parse(context.getWebView().getCurrentUrl());
        }

        // Host and path are compared ignoring case, with two nulls counting as equal; query and
        // fragment are not compared, so only a change of page counts.
        if (currentUri != null && (
                !sameIgnoreCase(currentUri.getHost(), targetUri.getHost()) ||
                        !sameIgnoreCase(currentUri.getPath(), targetUri.getPath()))) {
            navigatedAway = true;
        }

        if (!navigatedAway || !urlPopupEnabled || StringUtils3.isEmpty(url)) {
            return false;
        }

        // 看是否需要禁用
        if (isPopupDisabled(url)) {
            return false;
        }

        WebViewSDK.openWebView(context.getHost().getAndroidContext(), url);
        stop.stop();

        return true;
    }

    // 检查当前是否禁用
    public boolean isPopupDisabled(String url) {
        // Only popup=0, in any letter case, counts as disabled; a missing parameter does not.
        Uri uri = Uri.parse(url);
        if (uri == null) return false;
        // 0 时候表示不开启
        return "0".equalsIgnoreCase(UriUtils.getQueryParam(uri, "popup"));
    }

    // popup 开关
    private boolean isUrlPopupEnabled(String url) {
        // Needs ccm_url_popup equal to 1, ignoring case; an empty or unparsable URL gives false.
        if (StringUtils3.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        if (uri == null) return false;
        String b = UriUtils.getQueryParam(uri, "ccm_url_popup");
        return !StringUtils3.isEmpty(b) && "1".equalsIgnoreCase(b) && true;
    }

    /**
     * Null-tolerant case-insensitive equality: two nulls match, one null against a value does not.
     */
    private static boolean sameIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    private boolean isPopupEnabled(String url) {
        // Same test as isUrlPopupEnabled, but on the target's popup parameter.
        if (StringUtils3.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        if (uri == null) return false;
        String b = UriUtils.getQueryParam(uri, "popup");
        return !StringUtils3.isEmpty(b) && "1".equalsIgnoreCase(b) && true;
    }
}
