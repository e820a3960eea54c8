/*
 * Presents a card list. It loads cards for a tag into the repository and pushes them to the
 * callback view. Two other requests cache an installment list and a selected name. Card fields are
 * also mapped to repayment states. The installment request is skipped once a non-empty list is
 * cached.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.BillStatusHelper.PaymentState;

public class CardListPresenter {
    CardListCallback view;
    InstallmentHomeModel repository;
    private static int pageSize;

    public CardListPresenter(CardListCallback view) {
        this.view = view;
        this.repository = new InstallmentHomeModel();
    }

    /**
     * Returns false as soon as any cached card's import type passes
     * BillStatusHelper.isStatusUpToTwo; with no cached home, no cards or no matching card it
     * returns true.
     */
    public boolean hasImportableCard() {
        boolean isNoCache = true;
        CardHome cardHome = repository.getCachedCardHome();
        if (cardHome != null && !CommonUtils.isCollectionEmpty(cardHome.getCardList())) {
            for (CardHome.CardInfoHomeBean cardInfo : cardHome.getCardList()) {
                if (BillStatusHelper.isStatusUpToTwo(cardInfo.getImportType()))
                    return false;
            }
        }
        return isNoCache;
    }

    /**
     * Returns null both when no installment list is cached and when its inner list is empty, so
     * callers get either null or a non-empty list.
     */
    public ArrayList<TagStr> getInstallmentList() {
        if (repository.getInstallmentList() == null) {
            return null;
        }
        if (CommonUtils.isCollectionEmpty(repository.getInstallmentList().getCreditInstallmentList())) {
            return null;
        }
        return repository.getInstallmentList().getCreditInstallmentList();
    }

    public String getInstallmentSummary() {
        return repository.getSelectedName();
    }

    public void loadInstallments() {
        if (repository.getInstallmentList() != null && repository.getInstallmentList().size() > 0) {
            return;
        }
        // Only the success path is handled: the cached list is replaced with the response, and the
        // page size is sent as its decimal string.
        repository.loadInstallmentList(new Response.Listener<CreditInstallmentList>() {
            @Override
            public void onResponse(CreditInstallmentList creditInstallmentList) {
                onInstallmentsLoaded(creditInstallmentList);
            }

            public void onInstallmentsLoaded(CreditInstallmentList creditInstallmentList) {
                repository.setInstallmentList(creditInstallmentList);
            }
        }, String.valueOf(pageSize));
    }

    public void loadTagString() {
        repository.loadJsonString(new Response.Listener<JsonString>() {
            @Override
            public void onResponse(JsonString jsonString) {
                onTagLoaded(jsonString);
            }

            public void onTagLoaded(JsonString jsonString) {
                repository.setSelectedName(jsonString.getString());
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // A failed lookup stores an empty name rather than keeping the previous one.
                repository.setSelectedName("");
            }
        });
    }

    public void loadCards(int tag) {
        // The loading indicator is hidden before the request is sent, not when it completes.
        view.hideLoading();
        repository.loadCardHomeByIndex(tag, new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome cardHome) {
                onCardsLoaded(cardHome);
            }

            public void onCardsLoaded(CardHome cardHome) {
                ArrayList<CardHome.CardInfoHomeBean> cardInfoList = cardHome.getCardList();
                // A null or empty card list shows the message and leaves the repository's cached
                // cards unchanged.
                if (CommonUtils.isCollectionEmpty(cardInfoList)) {
                    view.showMessage("无数据");
                    return;
                }
                fillCards(cardInfoList);
                view.showEmpty();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.showMessage(error.getErrMsg());
            }
        });
    }

    private void fillCards(ArrayList<CardHome.CardInfoHomeBean> cardInfoList) {
        // The cache is cleared first, so earlier results are not mixed with this response's cards.
        repository.clearCardInfos();
        for (CardHome.CardInfoHomeBean info : cardInfoList) {
            repository.addCardInfo(info);
        }
        view.showCards(repository.getCardInfos());
    }

    public PaymentState repaymentStatusOf(CardHome.CardInfoHomeBean data) {
        if (data == null) {
            return BillStatusHelper.PaymentState.UNKNOW;
        }
        // Checks run in order, so status 6 or 8 wins over import type 3. Status 6 with import type
        // 3 gives SET_UNPAID, status 7 gives UNKNOW, and status 1 with import type 0 gives
        // SET_PAID.
        if (data.getRepaymentStatus() == 6 ||data.getRepaymentStatus() == 8) {
            return BillStatusHelper.PaymentState.SET_UNPAID;
        }
        if (data.getRepaymentStatus() == 7 || data.getImportType() == 3) {
            return BillStatusHelper.PaymentState.UNKNOW;
        }
        return BillStatusHelper.PaymentState.SET_PAID;
    }

    public boolean isSettleType(int repaymentType) {
        return repaymentType == 2;
    }
}
