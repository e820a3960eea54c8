/*
 * At web view creation, applies a white nav bar style with a dark foreground and no visibility
 * animation. On each URL load, it takes the page title from the clientTitle query parameter.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class NavBarStyleMiddleware implements IOnWebViewCreate, IOnWebViewUrlLoad {

    /**
     * 浅色主题
     */
    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        NavBarOption navBarOption = context.getHost().getNavBar().getOption();
        navBarOption.style = NavBarOption.Style.WHITE;
        navBarOption.foregroundColor = Color.parseColor("#333333");
        navBarOption.visibleAnim = false;
        // The edited option is handed back through apply before the chain continues.
        context.getHost().getNavBar().apply(context, navBarOption);
        next.next();
    }

    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        try {
            Uri uri = Uri.parse(url);
            // A missing or empty clientTitle keeps the current title. Any exception from parsing
            // or setting it is swallowed, and false is returned in every case, so this middleware
            // never takes over the load.
            String clientTitle = UriUtils.getQueryParam(uri, "clientTitle");
            if (!StringUtils.isEmpty(clientTitle)) {
                context.getHost().getNavBar().getHelper().setTitle(UriUtils.getQueryParam(uri, "clientTitle"));
            }
        } catch (Exception e) {

        }
        return false;
    }

}
