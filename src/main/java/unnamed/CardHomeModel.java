/*
 * Backs the card home screen with cached data, refresh flags and network fetches. Each network
 * method forwards to the CreditCardApi singleton with the caller's Volley listeners. Local state
 * has three parts: a bill-list cache stored in the "cache_bill_list" file, a card-home JSON
 * snapshot read from the clearable MMKV store, and in-memory fields for the current CardHome,
 * tags, search keyword and last request time. setBillRefreshed(long, boolean) does nothing while
 * the cache is null, so loadBillListCache has to run first.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.creditcardmgr.vo.BlackStatus;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ListData.ListHomeAd;
import com.lanrovan.creditcardmgr.vo.RefreshCardList;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class CardHomeModel extends BasePresenter {
    /**
     * A key-value store bound to the application, used by saveString and saveBoolean.
     */
    private KeyValueStore prefs = KeyValueStore.get(AppContext.getApplicationInstance().getApplication());
    private CacheDetailBillList billListCache;
    private boolean forceRefresh;
    private boolean refreshPending;

    /*
     * 加载缓存数据
     */
    public void loadBillListCache() {
        try {
            // Any RuntimeException while reading or parsing falls back to a new empty cache
            // object.
            billListCache = new JsonParser().fromJson(
                    EncodedFileStore.readUserFile(AppContext.getContext(), "cache_bill_list"),
                    CacheDetailBillList.class);
        } catch (RuntimeException e) {
            billListCache = new CacheDetailBillList();
        }
    }

    public void saveBillListCache() {
        if (billListCache == null) {
            billListCache = new CacheDetailBillList();
        }
        // The refresh marks are cleared before writing. The saved file therefore never carries
        // them, and a reloaded cache starts with none set.
        billListCache.getIsRefresh().clear();
        String cacheJson = new JsonParser().toJson(billListCache);
        ThreadHelper.startSaveFile(cacheJson, "cache_bill_list");
    }

    /**
     * 标记账单页是否拉取过最新数据
     */
    public void setBillRefreshed(long cardId, boolean refreshed) {
        if (billListCache != null) {
            // Unlike saveBillListCache, this writes the marks into the file. They stay there until
            // the next saveBillListCache clears them.
            billListCache.getIsRefresh().put(cardId, refreshed);
            String cacheJson = new JsonParser().toJson(billListCache);
            ThreadHelper.startSaveFile(cacheJson, "cache_bill_list");
        }
    }

    /**
     * Marks the account under its refresh key, so its next detail load goes to the network.
     */
    public void setBillRefreshed(String refreshKey, boolean refreshed) {
        // Stored in FileCache, not the bill-list cache, so it works whether or not
        // loadBillListCache has run.
        FileCache.get(AppContext.getContext()).putBoolean(refreshKey, refreshed);
    }

    public void setForceRefresh(boolean isForceRefresh) {
        this.forceRefresh = isForceRefresh;
    }

    public void setRefreshPending(boolean pending) {
        this.refreshPending = pending;
    }

    public void fetchCardHome(Response.Listener<CardHome> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getFilteredCardHome( l, err);
    }

    public void fetchSettingsJson(Response.Listener<JsonString> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getCouponBanner(l, err);
    }

    public void fetchInstallmentList(Response.Listener<CreditInstallmentList> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getCreditInstallmentList( l, err, "0");
    }

    public void submitRepay(long cardId, String productCode, boolean repaid, int status, Response.Listener<RepayResponse> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).toggleRepaid( cardId, productCode, repaid, status, l, err);
    }

    /**
     * True when a refresh was flagged through setRefreshPending, or when DateUtils reports that
     * the "add_card_refresh_time" interval has passed.
     */
    public boolean needsRefresh() {
        return refreshPending || this.isAddCardRefreshTimeout();
    }

    public void fetchRefreshCardList(Response.Listener<RefreshCardList> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getRefreshCardList(l, err);
    }

    public boolean isAddCardRefreshTimeout() {
        return DateUtils.isTimeExceeded(AppContext.getContext(), "add_card_refresh_time");
    }

    /**
     * Returns null when reading or parsing the snapshot fails, so callers must handle a missing
     * cache.
     */
    public CardHome loadCardHomeCache() {
        try {
            String json = MmkvStoreManager.getInstance().getClearableStore()
                    .getString("card_home_json");
            return new JsonParser().fromJson(json, CardHome.class);
        } catch (Exception e) {
            return null;
        }
    }

    private CardHome cardHome;

    public void setCardHome(CardHome cardHome) {
        this.cardHome = cardHome;
    }

    public CardHome getCardHome() {
        return cardHome;
    }

    private ArrayList<TagStr> tags;

    public void setTags(ArrayList<TagStr> tags) {
        this.tags = tags;
    }

    public ArrayList<TagStr> getTags() {
        return tags;
    }

    private String searchKeyword;

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    /**
     * Scans the current CardHome list in order, skipping null entries and returning the first card
     * whose id matches. Returns null when no CardHome or card list is loaded, or when nothing
     * matches.
     */
    public CardHome.CardInfoHomeBean findCardById(long accountId) {
        if (getCardHome() == null || getCardHome().getCardList() == null) {
            return null;
        }
        for (CardHome.CardInfoHomeBean card : getCardHome().getCardList()) {
            if (card != null && accountId == card.getId()) {
                return card;
            }
        }
        return null;
    }

    public void saveString(String key, String value) {
        prefs.putString(key, value);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public void fetchHomeAds(Response.Listener<ListHomeAd> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getHomeAds( l, err);
    }

    public void fetchBanners(Response.Listener<BannerList> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getHomeLoanBanners(l, err);
    }

    public void fetchBlackStatus(Response.Listener<BlackStatus> l, WacErrorListener err) {
        CreditCardApi.getInstance(AppContext.getContext()).getBlackStatus( l, err);
    }

    // 邮箱或网银自动识别是否开启
    public boolean isAutoUpdateOpen() {
        // Both flags default to false when absent, so this is true only if at least one of them
        // was stored as true.
        return MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("emailAutoUpdateOpen", false)
                || MmkvStoreManager.getInstance().getDefaultStore().getBooleanOrDefault("ebankAutoUpdateOpen", false);
    }

    private long lastRequestTime;

    public void setLastRequestTime(long time) {
        this.lastRequestTime = time;
    }

    // 距上次请求是否已超过3秒
    public boolean isRefreshIntervalPassed() {
        // While lastRequestTime is still 0, the difference equals the current epoch milliseconds.
        // This therefore returns true before the first setLastRequestTime.
        return System.currentTimeMillis() - lastRequestTime > 3000;
    }

    /**
     * The same difference without the threshold. Before any setLastRequestTime it equals the
     * current epoch milliseconds.
     */
    public long getElapsedSinceLastRequest() {
        return System.currentTimeMillis() - lastRequestTime;
    }
}
