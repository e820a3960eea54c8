/*
 * Acts on URL loads only inside CreditCardMgrMainActivity. A URL carrying popup=1 is opened
 * through UrlRouter2 and the web view's own load is stopped; any exception is swallowed and the
 * URL is treated as not handled.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;
import com.lanrovan.creditcardmgr.app.activity.CreditCardMgrMainActivity;

public class PopupUrlHandler implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext ctx, String url, Stop stop) {
        try {
            // 仅限首页
            if (!(ctx.getHost().getAndroidContext() instanceof CreditCardMgrMainActivity)) {
                return false;
            }

            // 对于首页的链接跳转，如果有popup=1这个参数，就特殊处理
            if (TextUtils.equals(Uri.parse(url).getQueryParameter("popup"),
                "1")) {
                UrlRouter2.openUrl(ctx.getHost().getAndroidContext(),
                    url);

                // 阻止href
                stop.stop();
                // Only this path returns true; every other path returns false, including after an
                // exception.
                return true;
            }
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }
}
