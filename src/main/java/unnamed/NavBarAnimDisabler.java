package unnamed;

import com.android.lanrovan.webview.NavBarOption;
import com.android.lanrovan.webview.WacWebViewContext;
import com.android.lanrovan.webview.middleware.IOnWebViewCreate;
import com.android.lanrovan.webview.middleware.Next;
import com.android.lanrovan.webview.middleware.Stop;

public class NavBarAnimDisabler implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        final NavBarOption option = ctx.getHost().getNavBar().getOption();
        option.visibleAnim = false;
        ctx.getHost().getNavBar().apply(ctx, option);

        next.next();
    }
}
