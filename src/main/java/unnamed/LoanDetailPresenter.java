/*
 * Fetches loan detail data through a LoanDetailLoader and shows it on a detail view. Account id,
 * import type, order key and detail info are set on the loader first. loadDetail then picks the
 * request from the import type, and each show method converts a response with the loader before
 * passing it to the view.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.ShowDetailData;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class LoanDetailPresenter {
    private DetailView view;
    private LoanDetailLoader model;

    /**
     * The one-argument constructor creates its own loader; the two-argument form lets a caller
     * supply one.
     */
    public LoanDetailPresenter(DetailView view) {
        this(view, new LoanDetailLoader());
    }
    public LoanDetailPresenter(DetailView view, LoanDetailLoader model) {
        this.view = view;
        this.model = model;
    }

    public void setAccountId(long id) {
        model.setAccountId(id);
    }
    public void setImportType(int type) {
        model.setImportType(type);
    }
    /**
     * The key is stored on the loader as its order number.
     */
    public void setDetailKey(String key) {
        model.setOrderNo(key);
    }
    public void setDetailInfo(ShowDetailDataInfo info) {
        model.setInfo(info);
    }

    public void loadDetail(boolean isRefresh) {
        // Import type 4 requests a manual loan and import type 5 an automatic loan detail. Any
        // other type sends no request and leaves the view unchanged. isRefresh is passed through
        // to the loader in both cases.
        if (4 == model.getImportType()) {
            model.fetchManualLoan(new Response.Listener<ManualLoan>() {
                @Override
                public void onResponse(ManualLoan manualLoan) {
                    showManualLoan(manualLoan);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // Errors are shown as the view's title, using the error message.
                    view.showTitle(error.getErrMsg());
                }
            }, isRefresh);
        } else if (5 == model.getImportType()) {
            model.fetchLoanAutoDetail(new Response.Listener<LoanAutoDetailResponse>() {
                @Override
                public void onResponse(LoanAutoDetailResponse loanAutoDetailResponse) {
                    showAutoLoan(loanAutoDetailResponse);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    view.showTitle(error.getErrMsg());
                }
            }, isRefresh);
        }
    }

    public void showAccount(LoanAccount data) {
        ShowDetailData detailData = model.fromLoanAccount(data);
        view.showDetail(detailData);
    }
    public void showAutoLoan(LoanAutoDetailResponse data) {
        ShowDetailData detailData = model.fromLoanAutoDetail(data);
        view.showDetail(detailData);
    }
    public void showManualLoan(ManualLoan data) {
        ShowDetailData detailData = model.fromManualLoan(data);
        view.showDetail(detailData);
    }
}
