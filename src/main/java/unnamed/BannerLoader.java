/*
 * Fetches a page's banner list from CreditCardApi and keeps it in MmkvStoreManager's default store
 * under the page key, so later reads can come from the store. Both constructors settle pageKey,
 * cacheTime and param, and the one-argument form copies the expiry and path parameter from
 * BannerManager's cached entry for that key. Every fetch uses getBannerList when param is empty
 * and getBannerListByPath otherwise. Both paths apply the same storage rules: a non-empty list is
 * stored with the configured expiry, a "无数据" error stores an empty list with that expiry, and any
 * other error stores an empty list with expiry value 1 that is deleted after it expires.
 * loadBanners also passes each result to the caller, while fetchBanners, reached through
 * refreshIfNeeded, only updates the store.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class BannerLoader {

    /**
     * Store key for this page's banners, and also the page identifier sent to CreditCardApi.
     */
    String pageKey;
    /**
     * Expiry value passed to putObjectWithExpiry. -1 means no expiry is configured, and successful
     * lists are then stored with plain putObject.
     */
    long cacheTime;
    /**
     * Extra path parameter. When it is null or empty, requests use getBannerList; otherwise they
     * use getBannerListByPath with this value.
     */
    String param;


    public BannerLoader(String pageKey, long cacheTime, String param) {
        this.pageKey = pageKey;
        this.cacheTime = cacheTime;
        this.param = param;
    }

    /**
     * Looks up BannerManager's cached entry for pageKey. Without one, cacheTime becomes -1 and
     * param stays null, so requests take the getBannerList path.
     */
    public BannerLoader(String pageKey) {
        BannerManager bannerManager = BannerManager.Companion.getInstance();
        CacheEntry cacheEntry = bannerManager.getBannerMessages().get(pageKey);
        if (cacheEntry == null) {
            this.pageKey = pageKey;
            this.cacheTime = -1;
            return;
        }
        this.pageKey = pageKey;
        // The entry's timestamp becomes the expiry value for stored lists, and its extra, which
        // defaults to an empty string in CacheEntry, becomes the path parameter.
        this.cacheTime = cacheEntry.timestamp;
        this.param = cacheEntry.extra;
    }

    /**
     * Refresh with no caller callbacks: its only effect is to rewrite the stored entry for
     * pageKey.
     */
    private void fetchBanners() {


        if (StringUtils2.isNullOrEmpty(param)) {
            CreditCardApi.getInstance(AppGlobals.getContext())
                    .getBannerList(pageKey, new Response.Listener<BannerList>() {
                        @Override
                        public void onResponse(BannerList response) {
                            handleBanners(response);
                        }

                        public void handleBanners(BannerList response) {
                            // Only a non-null, non-empty list replaces the stored copy, so an
                            // empty successful reply leaves whatever was stored before.
                            if (response.list != null && !CommonUtils.isCollectionEmpty(response.list)) {
                                if (cacheTime == -1) {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObject(pageKey, response);
                                } else {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObjectWithExpiry(pageKey, response, cacheTime)
                                            .setDeleteAfterExpired(false);
                                }
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            // "无数据" is the exact message ApiRequest2 produces when the reply
                            // carried no model, so the page is stored as having no banners with
                            // the normal cacheTime. Any other error stores an empty list with
                            // expiry value 1 and setDeleteAfterExpired(true).
                            if (error.getMessage().equals("无数据")) {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), cacheTime)
                                        .setDeleteAfterExpired(false);
                            } else {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), 1)
                                        .setDeleteAfterExpired(true);
                            }
                        }
                    });
        } else {
            // Same handling as the branch above, except the request carries param through
            // getBannerListByPath.
            CreditCardApi.getInstance(AppGlobals.getContext())
                    .getBannerListByPath(pageKey, param, new Response.Listener<BannerList>() {
                        @Override
                        public void onResponse(BannerList response) {
                            handleBanners(response);
                        }

                        public void handleBanners(BannerList response) {
                            if (response.list != null && !CommonUtils.isCollectionEmpty(response.list)) {
                                if (cacheTime == -1) {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObject(pageKey, response);
                                } else {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObjectWithExpiry(pageKey, response, cacheTime)
                                            .setDeleteAfterExpired(false);
                                }
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            if (error.getMessage().equals("无数据")) {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), cacheTime)
                                        .setDeleteAfterExpired(false);
                            } else {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), 1)
                                        .setDeleteAfterExpired(true);
                            }
                        }
                    });
        }


    }

    /**
     * Returns result.data from the store's getEntry in both branches, so the success flag does not
     * change what the caller gets.
     */
    public BannerList getBanners() {
        Result2<BannerList> result = MmkvStoreManager.getInstance().getDefaultStore()
                .getEntry(pageKey, BannerList.class);
        if (result.success) {
            return result.data;

        } else {
            return result.data;

        }
    }


    /**
     * Works like fetchBanners but hands each response or error to the caller before storing. Both
     * listeners are called without a null check, so they must be non-null.
     */
    public void loadBanners(final Response.Listener<BannerList> listener, final WacErrorListener errorListener) {


        if (StringUtils2.isNullOrEmpty(param)) {
            CreditCardApi.getInstance(AppGlobals.getContext())
                    .getBannerList(pageKey, new Response.Listener<BannerList>() {
                        @Override
                        public void onResponse(BannerList response) {
                            handleBanners(response);
                        }

                        public void handleBanners(BannerList response) {
                            // The caller sees every successful response, including an empty list
                            // that is then not stored.
                            listener.onResponse(response);
                            if (response.list != null && !CommonUtils.isCollectionEmpty(response.list)) {
                                if (cacheTime == -1) {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObject(pageKey, response);
                                } else {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObjectWithExpiry(pageKey, response, cacheTime)
                                            .setDeleteAfterExpired(false);
                                }
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            // The caller is told about the error before the empty placeholder list
                            // is written to the store.
                            errorListener.onErrorResponse(error);
                            if (error.getMessage().equals("无数据")) {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), cacheTime)
                                        .setDeleteAfterExpired(false);
                            } else {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), 1)
                                        .setDeleteAfterExpired(true);
                            }
                        }
                    });
        } else {
            // Same as the branch above, but the request goes through getBannerListByPath with
            // param.
            CreditCardApi.getInstance(AppGlobals.getContext())
                    .getBannerListByPath(pageKey, param, new Response.Listener<BannerList>() {
                        @Override
                        public void onResponse(BannerList response) {
                            handleBanners(response);
                        }

                        public void handleBanners(BannerList response) {
                            listener.onResponse(response);
                            if (response.list != null && !CommonUtils.isCollectionEmpty(response.list)) {
                                if (cacheTime == -1) {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObject(pageKey, response);
                                } else {
                                    MmkvStoreManager.getInstance().getDefaultStore()
                                            .putObjectWithExpiry(pageKey, response, cacheTime)
                                            .setDeleteAfterExpired(false);
                                }
                            }
                        }
                    }, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            errorListener.onErrorResponse(error);
                            if (error.getMessage().equals("无数据")) {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), cacheTime)
                                        .setDeleteAfterExpired(false);
                            } else {
                                MmkvStoreManager.getInstance().getDefaultStore()
                                        .putObjectWithExpiry(pageKey, new BannerList(), 1)
                                        .setDeleteAfterExpired(true);
                            }
                        }
                    });
        }
    }


    /**
     * Calls fetchBanners only when the store's getEntry reports success for pageKey; when getEntry
     * reports failure, no request is made.
     */
    public void refreshIfNeeded() {
        Result2<BannerList> result = MmkvStoreManager.getInstance().getDefaultStore()
                .getEntry(pageKey, BannerList.class);
        if (result.success) {
            fetchBanners();
        }
    }
}
