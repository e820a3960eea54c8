package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.option.Domain;

public class TokenHeaderInjector implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext ctx, String url, Stop stop) {
        try {
            // The web view keeps its headers for later loads, so a page on another host gets an empty one.
            ctx.getWebView().addHeader("X-SECRET-TOKEN", !isOwnHost(url) ? "" :
                Base64Encoder2.encode(RsaEncryptor.encryptChunked(
                    HostSdkManager.getInstance().getUserId().getBytes("utf-8"),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDl1lzDEYpk2aH3DRR7pmhTtOFLgl7KvsTEkEwESbFDyZkLBacgMEFyWC3shBryAO5+pI+AJMUWLlj2OxTxih95x780seeX2uWGfywl8Q6pJJSXSx6m6oQcN782rEOQZjaO9Rs5LDbuKYBa8lGCMEwzdK6qaWRJR2bcX+eLD8MFswIDAQAB")));
        } catch (Exception e) {
            // do nothing
        }

        return false;
    }

    /** The app's hosts, and those the web view's host white list names with their subdomains, as its cookies. */
    private static boolean isOwnHost(String url) {
        if (WebUrls.isAppHost(url)) {
            return true;
        }
        Domain page = Domain.create(url);
        for (String white : HostWhiteListManager.get().getAll()) {
            if (Domain.create("*." + white).like(page)) {
                return true;
            }
        }
        return false;
    }
}
