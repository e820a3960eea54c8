package unnamed;

import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.HomeAd;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.ArrayList;

/**
 * The card home as HomeCardPresenter2 drives it.
 */
public interface CardOperationHandler {

    void showCardHome(CardHome cardHome);

    void updateCardHome(CardHome cardHome);

    void onCardsLoaded(ArrayList<CardHome.CardInfoHomeBean> cards);

    void showLoading();

    void hideLoading();

    void hideEmptyView();

    void setRefreshing(boolean refreshing);

    void showText(JsonString text);

    void showInstallmentList(CreditInstallmentList installments);

    void showHomeAd(HomeAd homeAd);

    void showBanner(BannerList bannerList);

    void onRepaySuccess(RepayResponse response, long accountId, int importType);

    void onCardDeleted(long accountId);

    void onLoadError(WacError error);

    void onRepayError(WacError error);

    void onError4(WacError error);

    void onDeleteError(WacError error);
}
