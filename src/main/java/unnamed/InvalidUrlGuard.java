/*
 * At creation and on each URL load, checks that a URL not starting with "tel" can go through
 * Uri.parse. If anything throws, it finishes the host activity and stops the chain.
 */
package unnamed;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class InvalidUrlGuard implements IOnWebViewCreate, IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext ctx, String url, Stop stop) {
        try {
            // URLs starting with "tel" skip the parse, and the parsed Uri is discarded, so only an
            // exception matters. A null url also throws here, is caught, and finishes the
            // activity.
            if (!url.startsWith("tel")) {
                Uri uri = Uri.parse(url);
            }
        } catch (Exception e) {
            ctx.getHost().getAndroidContext().finish();
            stop.stop();

            return true;
        }

        return false;
    }

    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        try {
            // The catch does not return, so in the creation hook next.next() runs even after
            // stop.stop().
            if (!ctx.getWebView().getOriginalUrl().startsWith("tel")) {
                Uri uri = Uri.parse(ctx.getWebView().getOriginalUrl());
            }
        } catch (Exception e) {
            ctx.getHost().getAndroidContext().finish();
            stop.stop();
        }

        next.next();
    }
}
