/*
 * At web view creation, reads the nav bar's current option, sets visibleAnim to false, applies the
 * option back without touching its other fields, and continues the chain.
 */
package unnamed;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class NavBarAnimDisabler implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        final NavBarOption option = ctx.getHost().getNavBar().getOption();
        option.visibleAnim = false;
        ctx.getHost().getNavBar().apply(ctx, option);

        next.next();
    }
}
