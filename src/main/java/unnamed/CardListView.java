package unnamed;

import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

/**
 * The home loading view as CardHomeLoader drives it: loading and error states, the empty state
 * and the loaded card list.
 */
public interface CardListView {
    void showLoading();

    void showError(int errorType);

    void hideLoading();

    void onEmpty();

    void showCards(ArrayList<CardHome.CardInfoHomeBean> list);
}
