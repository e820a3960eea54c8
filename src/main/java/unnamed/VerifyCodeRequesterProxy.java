/*
 * Passes each call straight to the wrapped VerifyCodeRequester, so retry count reads and writes go
 * to that object and are shared with any other holder of it.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class VerifyCodeRequesterProxy {

    private VerifyCodeRequester requester;

    public VerifyCodeRequesterProxy(VerifyCodeRequester requester) {

        // Not checked for null; a null requester fails on the first call.
        this.requester = requester;
    }

    public void setRetryCount(int retryCount) {
        this.requester.setRetryCount(retryCount);
    }

    public void requestCode(long customerId, int orderId, Response.Listener<JsonText> listener,
                            WacErrorListener errorListener) {
        this.requester.requestCode(customerId, orderId, listener, errorListener);
    }

    public int getRetryCount() {
        return this.requester.getRetryCount();
    }

}
