/*
 * Holds a settable retry count starting at 9; requestCode submits a manual repayment for a
 * customer and order through HuabeiRequestManager, and the listener gets the response as a
 * JsonText.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class VerifyCodeRequester {
    private int retryCount = 9;


    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public void requestCode(long customerId, int orderId, Response.Listener<JsonText> listener,
                            WacErrorListener errorListener) {
        HuabeiRequestManager.getInstance().submitManualRepayment(customerId, orderId, listener, errorListener);
    }


}
