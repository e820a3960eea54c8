package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

/**
 * Turns off pull-to-refresh for every WebView this middleware runs on, then continues the chain.
 */
public class SwipeRefreshDisabler implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(final WacWebViewContext context, Stop stop, Next next) {
        // The chain runs off the main thread; the refresh layout is changed on it.
        context.getHost().getAndroidContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getHost().setSwipeRefreshEnable(false);
            }
        });
        next.next();
    }
}
