/*
 * Enables WebView remote debugging when the host reports a debug build, then always continues the
 * chain.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebView;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class WebDebugEnabler implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        // WebView.setWebContentsDebuggingEnabled exists from API 19 (KitKat) on and applies to
        // every WebView in the process, hence the version check.
        if (HostSdkManager.getInstance().getHostInfo().isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        next.next();
    }
}
