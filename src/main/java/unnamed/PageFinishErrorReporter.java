/*
 * After each page finish, if the framework passed an error, reports the web view's current URL and
 * that error through CreditCardApi. A null error sends nothing, and the chain continues in both
 * cases.
 */
package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

/**
 * 页面加载出错时上报当前url和错误
 */
public class PageFinishErrorReporter implements IOnWebViewPageFinish {
    @Override
    public void onPageFinished(WacWebViewContext ctx, WebError error, Stop stop, Next next) {
        if (error != null) {
            CreditCardApi.getInstance(ctx.getHost().getAndroidContext())
                .reportUrlError(ctx.getWebView().getCurrentUrl(), error);
        }

        next.next();
    }
}
