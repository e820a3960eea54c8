package unnamed;

import com.lanrovan.creditcardmgr.vo.ShowDetailData;

/**
 * The loan detail tab as LoanDetailPresenter sees it.
 */
public interface DetailView {
    void showDetail(ShowDetailData data);

    void showTitle(String title);
}
