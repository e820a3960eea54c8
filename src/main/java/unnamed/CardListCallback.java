package unnamed;

import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

/**
 * The card list screen as CardListPresenter drives it (loading, message, empty, cards), and the
 * repay-plan tap CardListAdapter hands back to it.
 */
public interface CardListCallback {
    void hideLoading();

    void showMessage(String message);

    void showEmpty();

    void showCards(ArrayList<CardHome.CardInfoHomeBean> cardList);

    void onRepayPlanLoaded(long accountId, String showType, int settleType, int requestCode);

    boolean isActive();
}
