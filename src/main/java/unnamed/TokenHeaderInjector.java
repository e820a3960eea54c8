package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

public class TokenHeaderInjector implements IOnWebViewUrlLoad {
    @Override
    public boolean onUrlLoad(WacWebViewContext ctx, String url, Stop stop) {
        try {
            ctx.getWebView().addHeader("X-SECRET-TOKEN",
                Base64Encoder2.encode(RsaEncryptor.encryptChunked(
                    HostSdkManager.getInstance().getUserId().getBytes("utf-8"),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDl1lzDEYpk2aH3DRR7pmhTtOFLgl7KvsTEkEwESbFDyZkLBacgMEFyWC3shBryAO5+pI+AJMUWLlj2OxTxih95x780seeX2uWGfywl8Q6pJJSXSx6m6oQcN782rEOQZjaO9Rs5LDbuKYBa8lGCMEwzdK6qaWRJR2bcX+eLD8MFswIDAQAB")));
        } catch (Exception e) {
            // do nothing
        }

        return false;
    }
}
