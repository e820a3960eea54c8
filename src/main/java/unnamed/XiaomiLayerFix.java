/*
 * At web view creation, on devices whose Build.BRAND equals "Xiaomi" ignoring case, switches the
 * web view to a hardware layer, then continues the chain.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class XiaomiLayerFix implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        // 小米手机上使用硬件加速层
        if ("Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            // Passing null as the Paint keeps the default layer painting.
            ctx.getWebView().asView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        next.next();
    }
}
