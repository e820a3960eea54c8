package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

public class PlaceholderReplaceMiddleware implements IOnWebViewUrlLoad {
    String placeholder = "LANROVAN_CC_MC";

    @Override
    public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
        // 占位符替换
        if (url.contains(placeholder)) {
            // Every LANROVAN_CC_MC is replaced with the host version name and the URL reloads. The
            // new URL lacks the placeholder, so it is not caught again.
            context.getWebView().loadUrl(url
                    .replace(placeholder, HostSdkManager.getInstance().getVersionName()), null);
            stop.stop();
            return true;
        }

        return false;
    }
}
