/*
 * Thin layer over the HuabeiRequestManager singleton for two Huabei calls, plus storage for a
 * session key. BillStatusPoller stores the key returned by requestVerifyCode and passes it back
 * into queryBillStatus.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class ShbApiClient {
    /**
     * Null until set; a client shared with one poller carries one session at a time.
     */
    private String sessionKey;
    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    public void requestVerifyCode(String fileBase64, Response.Listener<JsonText> listener,
                                  WacErrorListener errorListener) {
        HuabeiRequestManager.getInstance().startOcrCrawler(fileBase64, listener, errorListener);
    }

    public void queryBillStatus(String sessionKey, Response.Listener<ShbBilltatus> listener,
                                WacErrorListener errorListener) {
        HuabeiRequestManager.getInstance().fetchBillStatus(sessionKey, listener, errorListener);
    }
}
