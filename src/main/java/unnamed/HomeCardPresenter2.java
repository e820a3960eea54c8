/*
 * Drives the credit card list screen. It shows a cached card home first and then fetches a fresh
 * one, marks card bills as refreshed, loads installments, settings text, banners and ads, submits
 * repayments, and polls a status endpoint. Every request goes through CardHomeModel, which also
 * holds the shared state: cached home, refresh flags, tags, search keyword and polling times. Each
 * response or error is passed on to the CardOperationHandler view. refreshCardHome is the usual
 * entry point. The status poll repeats through a Handler until it completes or the model's
 * interval passes.
 */
package unnamed;

import android.os.Handler;

import com.android.volley.Response;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.creditcardmgr.vo.BlackStatus;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CardHome.CardInfoHomeBean;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.HomeAd;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ListData.ListHomeAd;
import com.lanrovan.creditcardmgr.vo.RefreshCardList;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 信用卡列表 Presenter
 */
public class HomeCardPresenter2 extends BasePresenter2 {
    private CardOperationHandler view;
    private CardHomeModel model;
    /**
     * Built with the no-argument constructor, so it is bound to the constructing thread's looper,
     * and delayed polls run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The same instance is posted and removed, which lets removeCallbacks in buildPendingBanners
     * cancel a pending poll.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollBlackStatus();
        }
    };

    public HomeCardPresenter2(CardOperationHandler view) {
        super(view);
        this.view = view;
        model = new CardHomeModel();
    }

    /**
     * This method only cancels a pending pollRunnable; it builds no banners.
     */
    public void buildPendingBanners() {
        handler.removeCallbacks(pollRunnable);
    }

    public void updateCardSelection(long id, boolean refreshed) {
        model.setBillRefreshed(id, refreshed);
    }

    /**
     * Order matters. The bill cache is loaded and the pending flag set before the cached home is
     * shown or fetched. refreshWhiteCards then checks for cards to remove.
     */
    public void refreshCardHome(boolean force) {
        model.loadBillListCache();
        model.setRefreshPending(force);
        buildEmptyBanners();
        refreshWhiteCards();
    }

    /**
     * Returns true only when a cached home with cards is shown and no refresh is needed. It
     * returns false when there is no usable cache, which starts a plain fetch, or when a refresh
     * is needed, which shows the cache flagged white and starts a refreshing fetch.
     */
    public boolean buildEmptyBanners() {
        model.setForceRefresh(false);
        CardHome home = model.loadCardHomeCache();
        // A null home or an empty main list falls through to a fetch that does not mark bills
        // refreshed.
        if (home == null || CollectionUtils.isEmpty(home.getCardList())) {
            loadCardHomeOnly();
            return false;
        }

        ArrayList<CardHome.CardInfoHomeBean> cardList = home.getCardList();
        ArrayList<CardHome.SimpleCardBean> simpleCardList = home.getSimpleList();

        // Each non-null card and simple card is flagged white before the cached home is shown, so
        // stale data is displayed marked. The fetch with refresh set then replaces it and marks
        // each card's account key refreshed.
        if (model.needsRefresh()) {
            view.setRefreshing(false);
            // User info is refreshed off-thread only when the model reports the add-card refresh
            // timeout.
            if (model.isAddCardRefreshTimeout()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AccountSession.getInstance().getUserInfo();
                    }
                }).start();
            }
            model.saveBillListCache();
            for (int i = 0; i < cardList.size(); i++) {
                CardHome.CardInfoHomeBean cardInfo = cardList.get(i);
                if (cardInfo != null) {
                    cardInfo.setIsWhite(true);
                }
            }
            // The null check sits in the loop condition because the simple list may be null.
            for (int i = 0; simpleCardList != null && i < simpleCardList.size(); i++) {
                CardHome.SimpleCardBean simpleCard = simpleCardList.get(i);
                if (simpleCard != null) {
                    simpleCard.setWhite(true);
                }
            }
            view.showCardHome(home);
            loadCardHomeWithProgress(false, true);
            return false;
        }
        view.showCardHome(home);
        return true;
    }

    /**
     * With showProgress false, the empty view is hidden here and true is passed on, so it is
     * hidden again. With showProgress true, it is not hidden at all. Both cases fetch with refresh
     * set.
     */
    public void reloadCardHome(boolean showProgress) {
        if (!showProgress) {
            view.hideEmptyView();
        }
        loadCardHomeWithProgress(!showProgress, true);
        loadInstallments();
    }

    /**
     * Both requests start before showLoading, and their callbacks may arrive in either order.
     */
    public void loadInstallments() {
        requestInstallmentList();
        requestJsonString();
        view.showLoading();
    }

    public void loadBanners() {
        view.showLoading();
        loadBannerList();
        loadHomeAd();
    }

    public void loadCardHomeOnly() {
        loadCardHomeWithProgress(false, false);
    }

    /**
     * showProgress only controls hiding the empty view. refresh decides whether the response marks
     * every card's bill refreshed.
     */
    public void loadCardHomeWithProgress(boolean showProgress, boolean refresh) {
        if (showProgress) {
            view.hideEmptyView();
        }
        requestCardHome(refresh);
    }

    /**
     * The fetch runs with refresh off. Only this card's (importType, cardId) key is marked
     * refreshed, then the flag keyed by the bare cardId is set to false.
     */
    public void loadCardHomeForKey(int importType, long cardId) {
        view.hideEmptyView();
        requestCardHome(false);
        model.setBillRefreshed(CardKeyFactory.accountRefreshKey(importType, cardId), true);
        updateCardSelection(cardId, false);
    }

    private void requestCardHome(final boolean refresh) {
        view.hideLoading();
        model.fetchCardHome(new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome cardHome) {
                handleCardHome(cardHome);
            }

            // The view gets the whole response and then the main list. With refresh set, each
            // non-null card's account key is marked refreshed.
            public void handleCardHome(CardHome cardHome) {
                view.updateCardHome(cardHome);
                view.onCardsLoaded(cardHome.getCardList());
                if (refresh) {
                    refreshCardsFromHome(cardHome);
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                view.onLoadError(wacError);
            }
        });
    }

    public void requestInstallmentList() {
        model.fetchInstallmentList(new Response.Listener<CreditInstallmentList>() {
            @Override
            public void onResponse(CreditInstallmentList creditInstallment) {
                handleInstallments(creditInstallment);
            }

            public void handleInstallments(CreditInstallmentList creditInstallment) {
                view.showInstallmentList(creditInstallment);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                view.onRepayError(wacError);
            }
        });
    }

    private void requestJsonString() {
        model.fetchSettingsJson(new Response.Listener<JsonString>() {
            @Override
            public void onResponse(JsonString jsonString) {
                handleJsonString(jsonString);
            }

            public void handleJsonString(JsonString jsonString) {
                view.showText(jsonString);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                view.onDeleteError(wacError);
            }
        });
    }

    public void repayBill(final long billId, String setPaidAmount, BillStatusHelper.PaymentState state, final int tabIndex) {
        view.hideEmptyView();
        // The state is reduced to a boolean. billId and tabIndex are final so the success callback
        // can report which bill and tab were repaid.
        this.model.submitRepay(billId, setPaidAmount, isSetPaidAction(state), tabIndex,
                new Response.Listener<RepayResponse>() {
                    @Override
                    public void onResponse(RepayResponse repayResponse) {
                        handleRepayResponse(repayResponse);
                    }

                    public void handleRepayResponse(RepayResponse repayResponse) {
                        view.onRepaySuccess(repayResponse, billId, tabIndex);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        view.onError4(wacError);
                    }
                });
    }

    public boolean isSetPaidAction(BillStatusHelper.PaymentState stateFromCard) {
        // True only for SET_PAID. Any other state, including null, gives false.
        return stateFromCard == BillStatusHelper.PaymentState.SET_PAID;
    }

    public boolean isCardHomeCached() {
        // Reports the model's add-card refresh timeout check, not whether a cached home exists.
        return model.isAddCardRefreshTimeout();
    }

    public void refreshWhiteCards() {
        // Runs only when that check and auto-update are both on. Each returned card id goes to
        // onCardDeleted, and errors are only logged.
        if (isCardHomeCached() && isPolling()) {
            requestRefreshCardList(new Response.Listener<RefreshCardList>() {
                @Override
                public void onResponse(RefreshCardList refreshCardList) {
                    handleRefreshCards(refreshCardList);
                }

                public void handleRefreshCards(RefreshCardList refreshCardList) {
                    // A null response or an empty list does nothing.
                    if (refreshCardList != null && refreshCardList.getList().size() > 0) {
                        for (int i = 0; i < refreshCardList.getList().size(); i++) {
                            view.onCardDeleted(refreshCardList.getList().get(i).getId());
                        }
                    }
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError wacError) {
                    Logger.info("hascardpresenter", wacError.getErrMsg());
                }
            });
        }
    }

    private void requestRefreshCardList(Response.Listener<RefreshCardList> listener, WacErrorListener errorListener) {
        model.fetchRefreshCardList(listener, errorListener);
    }

    /**
     * Un-flags white cards and simple cards and redisplays the cached home, but only when the
     * first entry of either list is white.
     */
    public void clearWhiteFlags() {
        CardHome home = model.getCardHome();

        ArrayList<CardHome.CardInfoHomeBean> cardList = null;
        ArrayList<CardHome.SimpleCardBean> simpleCardList = null;
        if (home != null) {
            cardList = home.getCardList();
            simpleCardList = home.getSimpleList();
        }

        // && binds tighter than ||, so a white first entry in either list alone is enough.
        if (!CollectionUtils.isEmpty(cardList) && cardList.get(0).isWhite() ||
                !CollectionUtils.isEmpty(simpleCardList) && simpleCardList.get(0).isWhite()) {
            // Each loop has its own try, so a null list or null entry in the cards does not stop
            // the simple cards from being un-flagged.
            try {
                for (CardHome.CardInfoHomeBean cardInfo : cardList) {
                    cardInfo.setIsWhite(false);
                }
            } catch (Exception ex) {
                // ignored
            }
            try {
                for (CardHome.SimpleCardBean simpleCard : simpleCardList) {
                    simpleCard.setWhite(false);
                }
            } catch (Exception ex) {
                // ignored
            }
            view.showCardHome(home);
        }
    }

    public void setCardHome(CardHome home) {
        model.setCardHome(home);
    }

    public CardHome getCardHome() {
        return model.getCardHome();
    }

    public void clearCardHomeCache() {
        // Delegates to model.saveBillListCache; what is written is decided there.
        model.saveBillListCache();
    }

    /**
     * The JSON is stored even when response is null. In that case the bank card count and the home
     * that getCardHome gives (the cards the free-days dialog lists) are left unchanged.
     */
    public void saveCardHome(CardHome response) {
        final String key = "card_home_json";
        JsonParser parser = new JsonParser();
        MmkvStoreManager.getInstance().getClearableStore().putString(key, parser.toJson(response));

        if (response == null) {
            return;
        }
        model.setCardHome(response);
        ArrayList<CardHome.CardInfoHomeBean> cardInfoList = response.getCardList();
        // Trace: import types 0, 1, 3, 1 give a count of 3.
        int count = 0;//记录 银行卡导入的 数量
        if (!CollectionUtils.isEmpty(cardInfoList)) {
            for (CardHome.CardInfoHomeBean info : cardInfoList) {
                if (info.getImportType() == 0 || info.getImportType() == 1) {
                    count++;
                }
            }
        }

        model.saveString("BANK_CARD_COUNT", count + "");
    }

    public void setTags(ArrayList<TagStr> tags) {
        model.setTags(tags);
    }

    public void setSomeString(String s) {
        model.setSearchKeyword(s);
    }

    public String getCachedString() {
        return model.getSearchKeyword();
    }

    public ArrayList<TagStr> getTags() {
        return model.getTags();
    }

    public CardInfoHomeBean getCardById(long cardId) {
        return model.findCardById(cardId);
    }

    public boolean isBillDayKnown(CardInfoHomeBean currentCard) {
        // True when the card is non-null and either has no unknown-list or that list does not flag
        // the bill day.
        return currentCard != null && (currentCard.getUnKnowList() == null || !currentCard.getUnKnowList().isBillDay());
    }

    public boolean hasRepayUrl(CardInfoHomeBean card) {
        return card != null && !StringUtils2.isNullOrEmpty(card.getRepayUrl());
    }

    public boolean isCreditCardImport(CardInfoHomeBean card) {
        return card != null && BillStatusHelper.isStatusFour(card.getImportType());
    }

    public boolean isEmailImport(CardInfoHomeBean card) {
        return card != null && BillStatusHelper.isStatusFive(card.getImportType());
    }

    public boolean isAutoImport(CardInfoHomeBean card) {
        // Unlike its neighbours this does not check for null, so the card must be non-null.
        return BillStatusHelper.isStatusThree(card.getImportType());
    }

    /**
     * Status zero gives the crawler entry id as text and status one gives the mail. A null card or
     * any other type gives an empty string.
     */
    public String getImportSource(CardInfoHomeBean card) {
        if (card == null) return "";
        if (BillStatusHelper.isStatusZero(card.getImportType())) return String.valueOf(card.getCrawlerEntryId());
        if (BillStatusHelper.isStatusOne(card.getImportType())) return card.getMail();
        return "";
    }

    public void loadHomeAd() {
        // Ads are skipped entirely while the SDK type is Pending.
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) return;
        model.fetchHomeAds(new Response.Listener<ListHomeAd>() {
            @Override
            public void onResponse(ListHomeAd ad) {
                handleHomeAd(ad);
            }

            public void handleHomeAd(ListHomeAd ad) {
                try {
                    // The break means only the first banner is shown. A null list, or anything the
                    // view throws, shows nothing further and is swallowed.
                    for (HomeAd homeAd : ad.getBannerList()) {
                        view.showHomeAd(homeAd);
                        break;
                    }
                } catch (Exception ex) {
                    // ignored
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
            }
        });
    }

    public void loadBannerList() {
        model.fetchBanners(new Response.Listener<BannerList>() {
            @Override
            public void onResponse(BannerList bannerList) {
                handleBanners(bannerList);
            }

            public void handleBanners(BannerList bannerList) {
                view.showBanner(bannerList);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                // A failure passes null so the view can handle the no-banner case.
                view.showBanner(null);
            }
        });
    }

    public void startPolling() {
        Analytics2.logEvent("polling_start");
        // The start time is recorded before the first poll, so the interval logged at the end
        // covers the whole polling run.
        model.setLastRequestTime(System.currentTimeMillis());
        pollBlackStatus();
    }

    public boolean isPolling() {
        return model.isAutoUpdateOpen();
    }

    private void pollBlackStatus() {
        model.fetchBlackStatus(new Response.Listener<BlackStatus>() {
            @Override
            public void onResponse(BlackStatus blackStatus) {
                handleBlackStatus(blackStatus);
            }

            public void handleBlackStatus(BlackStatus blackStatus) {
                // Trace: an incomplete status before the interval passes re-polls in 500 ms.
                // Otherwise the elapsed time is logged, and needRefresh loads banners plus the ad
                // while its absence loads only the ad.
                if (!blackStatus.isComplete() && !model.isRefreshIntervalPassed()) {
                    handler.postDelayed(pollRunnable, 500);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("interval", String.valueOf(model.getElapsedSinceLastRequest()));
                    Analytics2.logEventWithParams("polling_end", params);
                    if (blackStatus.getNeedRefresh()) {
                        loadBanners();
                    } else {
                        loadHomeAd();
                    }
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                // A failed poll cancels any queued poll and still loads the ad.
                buildPendingBanners();
                loadHomeAd();
            }
        });
    }

    private void refreshCardsFromHome(CardHome cardHome) {
        // A null home or an empty main list is a no-op.
        if (cardHome == null || CollectionUtils.isEmpty(cardHome.getCardList())) return;
        ArrayList<CardHome.CardInfoHomeBean> cardList = cardHome.getCardList();
        for (CardHome.CardInfoHomeBean cardInfo : cardList) {
            if (cardInfo != null) {
                model.setBillRefreshed(CardKeyFactory.accountRefreshKey(cardInfo.getImportType(), cardInfo.getId()), true);
            }
        }
    }

    public boolean isTypeTwo(int importType) {
        // True only for import type 2.
        return importType == 2;
    }

}
