/*
 * Gives the nav bar a white style with a black foreground and title and no visibility animation at
 * creation. On each URL load, it sets the title from the clientTitle query parameter when one is
 * present.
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

/**
 * Desc 白色的NavigationBar样式
 */
public class WhiteNavBarStyler implements IOnWebViewCreate, IOnWebViewUrlLoad {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        // Only these four fields of the current option change before apply writes it back.
        final NavBarOption option = ctx.getHost().getNavBar().getOption();
        option.style = NavBarOption.Style.WHITE;
        // parseColor("#000000") gives opaque black, the same value as Color.BLACK.
        option.foregroundColor = Color.parseColor("#000000");
        option.visibleAnim = false;
        option.titleColor = Color.parseColor("#000000");
        ctx.getHost().getNavBar().apply(ctx, option);

        next.next();
    }

    @Override
    public boolean onUrlLoad(WacWebViewContext ctx, String url, Stop stop) {
        try {
            Uri uri = Uri.parse(url);

            // for html, the client title will be used
            if (!StringUtils2.isNullOrEmpty(uri.getQueryParameter("clientTitle"))) {
                ctx.getHost().getNavBar().getHelper().setTitle(uri.getQueryParameter("clientTitle"));
            }
        } catch (Exception e) {
            // do nothing
        }

        return false;
    }
}
