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
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        context.getHost().setSwipeRefreshEnable(false);
        next.next();
    }
}
