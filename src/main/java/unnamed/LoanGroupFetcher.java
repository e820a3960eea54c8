/*
 * Requests lender groups through the LoanApi singleton built from the host context. Both methods
 * pass the caller's listeners and cache flag through unchanged, and they differ only in the
 * category string: empty for the general list and "life" for the life list.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkloanlogin.vo.listdata.SllListLoanGroup;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 放款方请求
 */
public class LoanGroupFetcher {
    public void fetchLoanGroups(Response.Listener<SllListLoanGroup> listener, WacErrorListener errorListener, boolean isCache) {
        LoanApi.getInstance(HostSdkManager.getInstance().getContext()).loadLoanGroups("", listener, errorListener, isCache);
    }

    public void fetchLifeLoanGroups(Response.Listener<SllListLoanGroup> listener, WacErrorListener errorListener, boolean isCache) {
        LoanApi.getInstance(HostSdkManager.getInstance().getContext()).loadLoanGroups("life", listener, errorListener, isCache);
    }
}
