package unnamed;

import android.view.View;

import com.lanrovan.creditcardmgr.vo.CardHome;

/**
 * The card home fragment: the presenter's view, the top banners, and the card list's callbacks.
 */
public interface HomeView extends CardOperationHandler, OtherServiceBannerView {

    void showCardInfo(CardHome.CardInfoHomeBean card);

    void updateCardInfo(CardHome.CardInfoHomeBean card);

    void onRepayPlanLoaded(long id, String showType, int importType, int requestCode);

    void showBannerView(View banner);
}
