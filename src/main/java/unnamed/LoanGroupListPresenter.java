/*
 * Loads the loan group list through a LoanGroupFetcher and reports to a LoanGroupCallback.
 * onLoadStart comes first, then either the group list followed by a type string, or the error. The
 * second constructor lets a fetcher be injected; the first builds a default one.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkloanlogin.vo.listdata.SllListLoanGroup;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class LoanGroupListPresenter {

    private LoanGroupCallback view;
    private LoanGroupFetcher fetcher;

    public LoanGroupListPresenter(LoanGroupCallback view) {
        this(view, new LoanGroupFetcher());
    }

    public LoanGroupListPresenter(LoanGroupCallback view, LoanGroupFetcher fetcher) {
        this.view = view;
        this.fetcher = fetcher;
    }

    // ------------ Orchestration -----------
    public void loadGroups(boolean forceRefresh,String type) {
        view.onLoadStart();
        // Only a type equal to "type_life" selects the life-group fetch; any other value loads the
        // default loan groups.
        if(StringUtils3.isEqual(type, "type_life")){
            fetcher.fetchLifeLoanGroups(new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    handleGroups((SllListLoanGroup) response);
                }

                public void handleGroups(SllListLoanGroup data) {
                    view.onGroupsLoaded(data.getList());
                    // onDeleteResult is called with this branch's type string right after the list
                    // is handed over. The loan branch below does the same with "type_loan".
                    view.onDeleteResult("type_life");
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    view.onLoadError(error);
                }
            }, forceRefresh);
        }else {
            fetcher.fetchLoanGroups(new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    handleGroups((SllListLoanGroup) response);
                }

                public void handleGroups(SllListLoanGroup data) {
                    view.onGroupsLoaded(data.getList());
                    view.onDeleteResult("type_loan");
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // Both branches pass fetch errors to the view unchanged, after onLoadStart and
                    // with no list delivered.
                    view.onLoadError(error);
                }
            }, forceRefresh);
        }
    }
}
