/*
 * At web view creation, enables geolocation and appends the device IMEI to the user agent. Through
 * the interceptUrl override from SimpleUrlLoadMiddleware, it also hands loaded URLs to
 * AppUrlHandler.
 */
package unnamed;

import android.content.Context;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;
import com.android.wacai.webview.middleware.Stop;

/**
 * Desc 添加imei到useragent中
 */
public class ImeiUserAgentMiddleware extends SimpleUrlLoadMiddleware
    implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        // Geolocation data is stored under the app-private "database" directory, which getDir
        // creates if it is absent.
        ctx.getWebView().getSetting()
            .setGeolocationDatabasePath(ctx.getHost()
                .getAndroidContext().getDir("database", Context.MODE_PRIVATE)
                .getPath());
        ctx.getWebView().getSetting().setGeolocationEnabled(true);
        // Appends rather than replaces, so the result reads, for example, "<existing agent>
        // imei/123".
        ctx.getWebView().getSetting().setUserAgentString(
            ctx.getWebView().getSetting().getUserAgentString() + userAgentSuffix());

        next.next();
    }

    @Override
    public boolean interceptUrl(WacWebViewContext ctx, String url) {
        AppUrlHandler handler = new AppUrlHandler(ctx.getHost().getAndroidContext(), url);
        // Only when AppUrlHandler accepts the URL and yields a non-null intent is that activity
        // started and true returned; otherwise the method returns false.
        if (handler.handleUrl() && handler.getIntent() != null) {
            ctx.getHost().getAndroidContext().startActivity(handler.getIntent());

            return true;
        }

        return false;
    }

    private String userAgentSuffix() {
        // 32 is only the builder's initial capacity; a longer IMEI still fits because the builder
        // grows.
        return new StringBuilder(32).append(" imei/").append(AppUtils.getImei()).toString();
    }
}
