/*
 * Loads card home data for a logged-in user, caches card counts and the raw home JSON, and resets
 * the cached bill refresh flags. Failures and empty results write need_loaded=false. A second path
 * shows the empty-state view once per logged-in user, using a one-shot Timer and a persisted flag.
 * refreshBanners sends the no-card config request and ignores its results.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.ListData.ListNoCardConfigurable;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CardHomePresenter extends TopBannerPresenter{
    private ActionView view;

    HomeNoCardPresenter cardHomeRepository;
    AccountSessionHelper userSession;
    Timer promptTimer;

    public CardHomePresenter(ActionView view) {
        super(view);
        this.view = view;
        cardHomeRepository = new HomeNoCardPresenter();
        userSession = new AccountSessionHelper();
    }

    /**
     * The login flag is encoded as "1" or "0", so isLogin false gives hasLogin=0 next to the
     * session's account name.
     */
    public HashMap<String, String> buildRequestParams(boolean isLogin) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uuid", userSession.getAccountName());
        params.put("hasLogin", isLogin ? "1" : "0");
        return params;
    }

    public void buildPendingBanners() {
        if (!cardHomeRepository.isLoggedIn()) {
            return;
        }
        cardHomeRepository.loadCardHome(new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome cardHome) {
                onHomeLoaded(cardHome);
            }
            public void onHomeLoaded(CardHome cardHome) {
                // The cached bill list's refresh flags are reset on every successful load, before
                // the counts are computed.
                cacheBillList();
                List<CardHome.CardInfoHomeBean> cards = cardHome.getCardList();
                List<?> banks = cardHome.getSimpleList();
                List<?> loans = cardHome.getLoanCardList();
                // The total counts entries across the card, simple and loan lists, plus one for a
                // present moka bean; null or empty lists add nothing. Example: 2 cards, 1 simple
                // entry, no loans and a moka bean give 4, cached as "4".
                int cardCount = 0;
                if (!CommonUtils.isCollectionEmpty(cards)) {
                    cardCount = cards.size();
                }
                if (!CommonUtils.isCollectionEmpty(banks)) {
                    cardCount += banks.size();
                }
                if (!CommonUtils.isCollectionEmpty(loans)) {
                    cardCount += loans.size();
                }
                if (cardHome.getMokaBean() != null) {
                    cardCount += 1;
                }
                // Only a zero total writes need_loaded=false; a non-zero total leaves the flag as
                // it was.
                if (cardCount == 0) {
                    cacheCardConfig(false);
                }
                MmkvStoreManager.getInstance().getClearableStore().putString("card_home_json", new JsonParser().toJson(cardHome));
                cacheCardCount(cardCount + "");
                cacheBankCount(getBankCount(cards)+"");
                view.setLoading(cardCount > 0);
            }
            // Counts only cards whose import type is 0 or 1, so import types 0, 1 and 3 in the
            // list give 2.
            private int getBankCount(List<CardHome.CardInfoHomeBean> cards) {
                int bankCount = 0;
                if (!CommonUtils.isCollectionEmpty(cards)) {
                    for (CardHome.CardInfoHomeBean card : cards) {
                        if (card.getImportType() == 0 || card.getImportType() == 1) {
                            bankCount++;
                        }
                    }
                }
                return bankCount;
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // A failed load is treated like an empty home and writes need_loaded=false.
                cacheCardConfig(false);
            }
        });
    }

    private void cacheCardCount(String countStr) {
        cardHomeRepository.getCardHomeCache().putString("ALL_CARD_NUM", countStr);
    }

    private void cacheBillList() {
        CacheDetailBillList cacheDetailBillList = null;
        // Any RuntimeException while reading or parsing is replaced by a fresh
        // CacheDetailBillList, so the write-back below still runs.
        try {
            String json = EncodedFileStore.readUserFile(AppGlobals.getContext(), "cache_bill_list");
            cacheDetailBillList = new JsonParser().fromJson(json, CacheDetailBillList.class);
        }
        catch (RuntimeException e) {
            cacheDetailBillList = new CacheDetailBillList();
        }
        if (cacheDetailBillList != null) {
            cacheDetailBillList.getIsRefresh().clear();
        }
        cacheDetailBillList(cacheDetailBillList);
    }
    private void cacheDetailBillList(CacheDetailBillList cacheDetailBillList) {
        // Serializes the list and hands the JSON to ThreadHelper.startSaveFile under the same
        // "cache_bill_list" name it was read from.
        String json = new JsonParser().toJson(cacheDetailBillList);
        ThreadHelper.startSaveFile(json, "cache_bill_list");
    }

    private void cacheBankCount(String bankCount) {
        cardHomeRepository.getCardHomeCache().putString("BANK_CARD_COUNT", bankCount);
    }

    private void cacheCardConfig(boolean loadNoCacheConfig) {
        cardHomeRepository.getCardHomeCache().putBoolean("need_loaded", loadNoCacheConfig);
    }

    @Override
    public void refreshBanners() {
        cardHomeRepository.loadNoCardConfig(new Response.Listener<ListNoCardConfigurable>() {
            @Override
            public void onResponse(ListNoCardConfigurable noCardBeans) {
                onConfigLoaded(noCardBeans);
            }
            public void onConfigLoaded(ListNoCardConfigurable noCardBeans) {
                return;
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                return;
            }
        });
    }

    public boolean buildEmptyBanners() {
        if (AccountSession.getInstance().isLoggedIn()
                && !cardHomeRepository.getCardHomeCache().getBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", false)) {
            final Timer timer = new Timer();
            promptTimer = timer;
            // The task runs once after 1 ms on the Timer's own background thread, so showEmptyView
            // is called after this method has already returned true.
            promptTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the timer after its single run; the flag is
                    // written before the view call, so later calls return false.
                    timer.cancel();
                    cardHomeRepository.getCardHomeCache().putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", true);
                    view.showEmptyView();
                }
            }, 1L);
            return true;
        }
        return false;
    }
}
