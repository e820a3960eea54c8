/*
 * At web view creation, turns off the nav bar's immersive effect, then calls next.next() so the
 * middleware chain continues.
 */
package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class ImmersiveEffectDisabler implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        // 不需要沉浸式动画
        ctx.getHost().getNavBar().disableImmersiveEffect();

        next.next();
    }
}
