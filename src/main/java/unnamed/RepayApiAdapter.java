/*
 * Implements the ReturnRequester callbacks by forwarding them to CreditCardApi with the given
 * context. The page load fetches the account's manual repayment list, and loadReturnDetails sends
 * a delete of the manual repayment identified by returnId.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class RepayApiAdapter implements ReturnDetailCallbacks.ReturnRequester {
    @Override
    public void loadReturnDetailsPage(
            Context context,
            long accountId,
            Response.Listener listener,
            WacErrorListener errorListener) {
        CreditCardApi.getInstance(context).getManualRepayList(Long.valueOf(accountId), listener, errorListener);
    }

    @Override
    public void loadReturnDetails(
            Context context,
            long accountId,
            int returnId,
            Response.Listener listener,
            WacErrorListener errorListener) {
        CreditCardApi.getInstance(context).deleteManualRepay(Long.valueOf(accountId), returnId, listener, errorListener);
    }
}
