/*
 * Decides from saved preferences whether the card home screen shows an error, shows a loading
 * state, or fetches the card home from the network, and writes the results back into those
 * preferences. loadCardHome copies the stored card count and the need_loaded flag into the
 * presenter. When a refresh is due it refreshes user info and resets the bill-list cache flags,
 * then picks a branch. A successful response counts the cards, stores the JSON and the counts, and
 * drives the view. Values written by one load steer the branches of the next load, because they
 * share the same prefs.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.List;

public class CardHomeLoader {
    CardListView view;
    FileCache prefs;
    HomeCardPresenter model;

    public CardHomeLoader(CardListView view, FileCache prefs) {
        this.prefs = prefs;
        this.view = view;
        model = new HomeCardPresenter();
    }

    public void loadCardHome() {
        // The stored card count and the need_loaded flag (default true) are copied in on each
        // call, so the branches below use the latest saved state.
        model.setRetryCount(prefs.getInt("ALL_CARD_NUM"));
        model.setLoading(prefs.getBoolean("need_loaded", Boolean.valueOf(true)));
        // If the presenter reports the home as not loaded, error state 2 is shown and nothing else
        // runs.
        if (!model.isHomeLoaded()) {
            view.showError(2);
            return;
        }
        // User info is fetched on a separate thread so this call does not wait for it. The
        // bill-list refresh flags are then cleared and the refresh time is saved.
        if (model.isRefreshDue()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccountSession.getInstance().getUserInfo();
                }
            }).start();
            saveBillListCache();
            model.saveRefreshTime();
        }

        // Trace: a count of 0 with need_loaded true and a connection fetches from the network. A
        // count of 0 offline shows error 2. A count of 0 with need_loaded false shows error 1. Any
        // positive count only shows loading, with no fetch.
        if (model.getRetryCount() <= 0) {
            if (model.isLoading()) {
                if (NetworkUtils.isConnected()) {
                    view.hideLoading();
                    fetchCardHomeFromNetwork();
                } else {
                    view.showError(2);
                }
            } else {
                view.showError(1);
            }
        } else {
            view.showLoading();
        }
    }

    /**
     * The flag is requested only while the guide show type is 0.
     */
    public void loadCardHomeIfNeeded() {
        if (GuideEvaluationPrefs.getGuideShowType() == 0) {
            fetchJsonBoolean();
        }
    }

    private void fetchCardHomeFromNetwork() {
        model.loadCardHome(new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome cardHome) {
                handleCardHome(cardHome);
            }

            public void handleCardHome(CardHome cardHome) {
                // The bill-list refresh flags are cleared again after every successful response.
                saveBillListCache();
                List cardList = cardHome.getCardList();
                List loanCardList = cardHome.getSimpleList();
                List virtualCardList = cardHome.getLoanCardList();
                // The total is the sizes of the three lists, each skipped when null or empty, plus
                // one when a Moka bean is present. For example, 2, 0 and 1 items with a bean give
                // 4.
                int cardCount = 0;
                if (!CollectionUtils.isEmpty(cardList)) {
                    cardCount = cardList.size();
                }
                if (!CollectionUtils.isEmpty(loanCardList)) {
                    cardCount += loanCardList.size();
                }
                if (!CollectionUtils.isEmpty(virtualCardList)) {
                    cardCount += virtualCardList.size();
                }
                if (cardHome.getMokaBean() != null) {
                    cardCount++;
                }
                if (cardCount == 0) {
                    prefs.putBoolean("need_loaded", Boolean.valueOf(false));
                }

                // The whole response is kept as JSON under card_home_json in the clearable store,
                // and the total is saved as a decimal string.
                MmkvStoreManager.getInstance().getClearableStore().putString("card_home_json", new JsonParser().toJson(cardHome));
                prefs.putString("ALL_CARD_NUM", "" + cardCount);

                // Only main-list cards with import type 0 or 1 count here. Simple-list entries,
                // loan-list entries and the bean do not.
                int bankCardCount = 0;
                if (!CollectionUtils.isEmpty(cardList)) {
                    for (CardHome.CardInfoHomeBean info : (List<CardHome.CardInfoHomeBean>) cardList) {
                        if (info.getImportType() == 0 || info.getImportType() == 1) {
                            bankCardCount++;
                        }
                    }
                }
                prefs.putString("BANK_CARD_COUNT", "" + bankCardCount);

                // An empty result shows error 4 and clears need_loaded. If the stored count then
                // reads as zero, the next loadCardHome takes the error-1 branch instead of
                // fetching.
                if (cardCount <= 0) {
                    view.showError(4);
                    view.onEmpty();
                    prefs.putBoolean("need_loaded", Boolean.valueOf(false));
                } else {
                    view.showLoading();
                    view.onEmpty();
                }
                // The main list is shown whenever it is non-null, even after the empty-state calls
                // above.
                if (cardHome.getCardList() != null) {
                    view.showCards(cardHome.getCardList());
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                // Every failure clears need_loaded. The literal 无数据 message gives empty state 4,
                // and any other error gives state 3.
                prefs.putBoolean("need_loaded", Boolean.valueOf(false));
                if ("无数据".equals(wacError.getErrMsg())) {
                    view.showError(4);
                    view.onEmpty();
                } else {
                    view.showError(3);
                    view.onEmpty();
                }
            }
        });
    }

    private void fetchJsonBoolean() {
        model.loadJsonFlag(new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean jsonBoolean) {
                handleJsonBoolean(jsonBoolean);
            }

            public void handleJsonBoolean(JsonBoolean jsonBoolean) {
                // The show type is checked again because it may change while the request is in
                // flight. The guide is scheduled only if the flag is true and the type is still 0.
                if (jsonBoolean.getBoolean() && GuideEvaluationPrefs.getGuideShowType() == 0) {
                    GuideEvaluationPrefs.setNextTimeGuideShow(true);
                }
            }
        }, new WacErrorListener() {
            // Failures are ignored, so no guide is scheduled.
            @Override
            public void onErrorResponse(WacError wacError) {
            }
        });
    }

    /**
     * Reads the stored bill-list cache, empties only its isRefresh collection, and writes it back
     * through ThreadHelper, keeping the rest of its content.
     */
    private void saveBillListCache() {
        JsonParser parser = new JsonParser();
        CacheDetailBillList oldCache;
        try {
            String cache = EncodedFileStore.readUserFile(AppContext.getContext(), "cache_bill_list");
            oldCache = parser.fromJson(cache, CacheDetailBillList.class);
        } catch (RuntimeException e) {
            // A read or parse that throws falls back to an empty cache rather than aborting.
            oldCache = new CacheDetailBillList();
        }
        if (oldCache == null) {
            oldCache = new CacheDetailBillList();
        }
        oldCache.getIsRefresh().clear();
        String jsonStr = new JsonParser().toJson(oldCache);
        ThreadHelper.startSaveFile(jsonStr, "cache_bill_list");
    }
}
