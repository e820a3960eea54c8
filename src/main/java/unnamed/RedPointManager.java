/*
 * Works out whether each red dot on the personal page should show, using network requests, stored
 * flags and elapsed-time checks, and answers through the callback interfaces at the end. The
 * version, coupon-count and banner checks answer when their requests return. The account-safety,
 * auto-update and view-model banner checks answer before they return. refreshAllStatus runs six
 * checks one after another, saves each result in the public static flags, and reports true if any
 * flag is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.fragment.viewmodel.PersonInfoViewModel;
import com.lanrovan.creditcardmgr.ui.banner.BannerData;
import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.JsonInteger;
import com.lanrovan.creditcardmgr.vo.VersionItem;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 管理我的页面小红点
 */
public class RedPointManager {

    /**
     * These static flags are shared by every caller and hold the results of the last
     * refreshAllStatus run; checkAppUpdate also writes showAppUpdate.
     */
    public static boolean showTopBannerRedPoint;
    public static boolean showPersonInfoRefresh;
    // 应用版本升级小红点
    public static boolean showCreditCardRedPoint;
    public static boolean showBannerRedPoint;
    // 账户安全小红点
    public static boolean showAccountSafetyTip;
    // App更新
    public static boolean showAppUpdate;

    private static RedPointManager instance;
    Context context;

    private RedPointManager(Context context) {
        this.context = context;
    }

    public static RedPointManager getInstance() {
        // Built on the first call with the context from AppGlobals; every later call gets the same
        // object.
        if (instance == null) {
            instance = new RedPointManager(AppGlobals.getContext());
        }
        return instance;
    }

    /**
     * 检测App是否更新
     *
     * @param callback
     */
    public void checkAppUpdate(final VersionCallback callback) {
        RequestManager2.checkVersion(new ResultListener<VersionItem>() {
            @Override
            public void onResult(boolean suc, VersionItem item, String msg) {
                // suc is tested first, so item is read only after a successful request. A failed
                // request and "no update needed" both clear the flag.
                if (suc && item.needUpdateApp()) {
                    showAppUpdate = true;
                } else {
                    showAppUpdate = false;
                }
                callback.onResult(showAppUpdate);
            }

        });
    }

    /**
     * 查询数量，确定我的页面刷新小红点是否显示
     */
    public void checkPersonInfoRefresh(final RefreshCallback callback, final boolean needTime) {
        // Dot rules by coupon count: 0 gives false, and any other count gives true. When needTime
        // is set, the time key "person_info_refresh_time" must also have been exceeded. Example: 3
        // coupons, needTime true, time not exceeded gives (false, 3). The count is passed on in
        // every success case.
        CreditCardApi.getInstance(AppGlobals.getContext()).getCouponCount(new Response.Listener<JsonInteger>() {
                    @Override
                    public void onResponse(JsonInteger jInt) {

                        if (jInt.getNum() == 0) {
                            callback.onResult(false, jInt.getNum());
                        } else {

                            if (needTime) {
                                if (DateUtils.isTimeExceeded(AppGlobals.getContext(), "person_info_refresh_time")) {
                                    callback.onResult(true, jInt.getNum());
                                } else {
                                    callback.onResult(false, jInt.getNum());
                                }
                            } else {
                                callback.onResult(true, jInt.getNum());
                            }

                        }

                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        // A request error reports no dot and a count of 0.
                        callback.onResult(false, 0);
                    }
                }
        );
    }

    /**
     * 检查导航条广告小红点
     */
    public void checkBannerRedPoint(final AutoUpdateCallback callback) {
        BannerManager bannerManager = BannerManager.Companion.getInstance();
        CacheEntry cacheEntry = new CacheEntry("/cd/banner/path/menujieqian", 1L);
        bannerManager.addAndFetchBanner("/cd/banner/path/menujieqian", cacheEntry, new Response.Listener<BannerList>() {

            @Override
            public void onResponse(BannerList list) {
                boolean showRedPoint = false;
                // A null or empty list leaves showRedPoint false; otherwise the first banner with
                // a red flag sets it and ends the scan.
                if ((list != null) && list.list.size() > 0) {
                    Iterator<BannerData> it = list.list.iterator();
                    while (it.hasNext()) {
                        if (it.next().getShowRedFlag()) {
                            showRedPoint = true;
                            break;
                        }
                    }
                }

                // Copied into a final local because the anonymous listeners below can only capture
                // final or effectively final variables, and showRedPoint is reassigned above.
                final boolean tempShowRedPoint = showRedPoint;
                MmkvStoreManager tabInfoProfile = MmkvStoreManager.getInstance();
                // The stored "loanTabNew" flag defaults to true. Only when it has been stored as
                // false does the answer skip the installment request and use the banner result
                // alone.
                boolean showLoanNew = tabInfoProfile.getDefaultStore().getBooleanOrDefault("loanTabNew", true);

                if (!showLoanNew) {
                    callback.onResult(showRedPoint);
                    return;
                }

                CreditCardApi.getInstance(AppGlobals.getContext()).getHotInstallmentBanners(new Response.Listener<CreditInstallmentList>() {
                            @Override
                            public void onResponse(CreditInstallmentList installmentList) {
                                // A first installment entry tagged "hot" forces the dot on. A null
                                // or empty list throws here and falls back to the banner result,
                                // which is also used when the request fails.
                                try {
                                    String tag = installmentList.creditInstallmentList.get(0).getHasCardTag();
                                    if ("hot".equals(tag)) {
                                        callback.onResult(true);
                                    } else {
                                        callback.onResult(tempShowRedPoint);
                                    }
                                } catch (Exception e) {
                                    callback.onResult(tempShowRedPoint);
                                }
                            }
                        }, new WacErrorListener() {
                            @Override
                            public void onErrorResponse(WacError wacError) {
                                callback.onResult(tempShowRedPoint);
                            }
                        }
                );
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                // If the banner request itself fails, the answer is false and the installment
                // request is never made.
                callback.onResult(false);
            }
        });
    }

    /**
     * 检查指定id的hot广告小红点
     */
    public void checkHotBannerRedPoint(int id, BannerCallback callback, ArrayList<BannerData> bannerList) {
        // True only for the first banner with this id, tag "hot" and no true stored under
        // "isShowRedPointWithPersonId" plus the id; for example, id 12 reads
        // "isShowRedPointWithPersonId12". Otherwise false, and false for an empty list.
        if (bannerList.size() > 0) {
            for (BannerData bannerData : bannerList) {
                // 查询是否已经点击过
                if (bannerData.getId() == id && StringUtils2.contentEquals(bannerData.getTag(), "hot")
                        && !AppGlobals.getAppProfile().getBoolean("isShowRedPointWithPersonId" + id, false)) {
                    callback.onResult(true);
                    return;
                }
            }
            callback.onResult(false);
        } else {
            callback.onResult(false);
            return;
        }
    }

    /**
     * 检测账户安全
     */
    public void checkAccountSafety(AccountSafetyCallback callback) {
        // The time check runs only when no mobile number is bound; a bound number always gives
        // false.
        boolean hasPraise = AccountSession.getInstance().getAccount().isMobNumBound();
        if (!hasPraise && DateUtils.isTimeExceeded(AppGlobals.getContext(), "account_Safety_time")) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * 检测我的页面刷新按钮小红点
     */
    public void checkPersonBannerRedPoint(int id, ArrayList<BannerData> bannerList, BannerCallback callback) {
        if (bannerList.size() > 0) {
            for (BannerData bannerData : bannerList) {
                // Every banner with this id is checked, so a duplicate that fails does not stop a
                // later one from matching. The time key is the one checkPersonInfoRefresh uses.
                if (bannerData.getId() == id) {
                    if (StringUtils2.contentEquals(bannerData.getTag(), "hot")) {
                        boolean isRefresh = DateUtils.isTimeExceeded(AppGlobals.getContext(), "person_info_refresh_time");
                        if (isRefresh) {
                            callback.onResult(true);
                            return;
                        }
                    }
                }
            }
            callback.onResult(false);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * 检测我的页面切换按钮小红点
     */
    public void checkTopBannerTag(int id, ArrayList<BannerData> topBannerList, TagCallback callback) {

        if (topBannerList.size() > 0) {
            for (BannerData bannerData : topBannerList) {
                if (bannerData.getId() == id) {

                    // Empty and "hot" tags are skipped. The first other tag for this id whose
                    // per-id time key has passed is returned; for example, id 5 reads
                    // "PERSONINFO_REFRESH_TOP_BANNER_TIME5".
                    if (TextUtils.isEmpty(bannerData.getTag())) {
                        continue;
                    } else {
                        if (TextUtils.equals(bannerData.getTag(), "hot")) {
                            continue;
                        } else {
                            // 不满足时间条件就继续判断下一个banner
                            if (DateUtils.isTimeExceeded(AppGlobals.getContext(), "PERSONINFO_REFRESH_TOP_BANNER_TIME" + id)) {
                                callback.onResult(bannerData.getTag());
                                return;
                            }
                        }
                    }
                }
            }
            callback.onResult("");
            return;
        } else {
            callback.onResult("");
            return;
        }
    }

    //页头的广告banner要不要展示小红点
    public void checkTopBannerRedPoint(BannerCallback callback) {
        // A new view model is made on each call, and its top menu banners are read.
        PersonInfoViewModel mViewModel = new PersonInfoViewModel();
        if (mViewModel.getTopMenuBanners().size() > 0) {
            for (BannerData bannerData : mViewModel.getTopMenuBanners()) {
                // Unlike checkTopBannerTag, any non-empty tag counts here, "hot" included, and no
                // id filter applies. The first banner whose per-id time key has passed turns the
                // dot on.
                if (TextUtils.isEmpty(bannerData.getTag())) {
                    continue;
                }
                boolean isRefresh = DateUtils.isTimeExceeded(AppGlobals.getContext(), "PERSONINFO_REFRESH_TOP_BANNER_TIME" + bannerData.getId());
                if (isRefresh) {
                    callback.onResult(true);
                    return;
                }
            }
            callback.onResult(false);
            return;

        } else {
            callback.onResult(false);
            return;
        }
    }

    // 列表区域的hot广告小红点
    public void checkModelHotRedPoint(BannerCallback callback) {
        PersonInfoViewModel mViewModel1 = new PersonInfoViewModel();
        if (mViewModel1.getListMenuBanners().size() > 0) {
            for (BannerData bannerData : mViewModel1.getListMenuBanners()) {
                // A hot banner keeps its dot until true is stored under
                // "isShowRedPointWithPersonId" plus its id. The first such hot banner without that
                // flag ends the scan with true.
                if (StringUtils2.contentEquals(bannerData.getTag(), "hot")) {

                    // 查询是否已经点击过
                    boolean mushShowDot = AppGlobals.getAppProfile().getBoolean("isShowRedPointWithPersonId" + bannerData.getId(), false);
                    if (mushShowDot == false) {
                        callback.onResult(true);
                        return;
                    }
                }
            }
            callback.onResult(false);
            return;
        } else {
            callback.onResult(false);
            return;
        }
    }

    //账户安全中的账单自动更新
    public void checkAutoUpdateBill(AutoUpdateCallback callback) {
        MmkvStoreManager tabInfoProfile = MmkvStoreManager.getInstance();
        // Defaults to true, so the dot shows until the stored flag is set to false.
        boolean isShowRedPoinAutoUpdateBill = tabInfoProfile.getDefaultStore().getBooleanOrDefault("isShowRedPoinAutoUpdateBill", true);
        if (isShowRedPoinAutoUpdateBill) {
            callback.onResult(true);
        } else {
            callback.onResult(false);
        }
    }

    /**
     * 查询各个小红点，有任一需要显示时回调true
     */
    public void refreshAllStatus(final AutoUpdateCallback callback) {
        // Each check starts only in the previous one's callback, so the order is: list hot
        // banners, coupon count with the time rule on, top banners, app version, account safety,
        // auto-update bill. The outer callback fires once, from inside the version check's
        // callback.
        checkModelHotRedPoint(new BannerCallback() {
            @Override
            public void onResult(boolean modelHot) {
                // showBannerRedPoint comes from checkModelHotRedPoint; checkBannerRedPoint and the
                // id-based banner checks aren't part of this chain.
                showBannerRedPoint = modelHot;
                checkPersonInfoRefresh(new RefreshCallback() {
                    @Override
                    public void onResult(boolean isRefresh, int counts) {
                        showPersonInfoRefresh = isRefresh;
                        checkTopBannerRedPoint(new BannerCallback() {
                            @Override
                            public void onResult(boolean topBanner) {
                                showTopBannerRedPoint = topBanner;
                                checkAppUpdate(new VersionCallback() {
                                    @Override
                                    public void onResult(boolean appUpdate) {
                                        showCreditCardRedPoint = appUpdate;
                                        // checkAccountSafety and checkAutoUpdateBill both call
                                        // back before they return, so showAccountSafetyTip already
                                        // holds the auto-update result when the combined check
                                        // below runs.
                                        checkAccountSafety(new AccountSafetyCallback() {
                                            @Override
                                            public void onResult(boolean accountSafety) {
                                                showAccountSafetyTip = accountSafety;
                                                checkAutoUpdateBill(new AutoUpdateCallback() {
                                                    @Override
                                                    public void onResult(boolean isShowRedPoint) {
                                                        // Either the account-safety rule or the auto-update
                                                        // flag keeps this dot on.
                                                        showAccountSafetyTip = showAccountSafetyTip || isShowRedPoint;
                                                    }
                                                });
                                            }
                                        });

                                        // Example: if only the auto-update flag is true,
                                        // showAccountSafetyTip becomes true and the answer is
                                        // true; with all five flags false the answer is false.
                                        if (showCreditCardRedPoint || showTopBannerRedPoint || showPersonInfoRefresh || showBannerRedPoint || showAccountSafetyTip) {
                                            callback.onResult(true);
                                        } else {
                                            callback.onResult(false);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }, true);
            }
        });
    }


    public interface AutoUpdateCallback {
        void onResult(boolean isShowTip);
    }

    public interface VersionCallback {
        void onResult(boolean showAppUpdate);
    }

    /**
     * couponCount is the fetched number, or 0 after a request error.
     */
    public interface RefreshCallback {
        void onResult(boolean showDot, int couponCount);
    }

    public interface BannerCallback {
        void onResult(boolean showDot);
    }

    /**
     * tag is "" when no banner qualifies.
     */
    public interface TagCallback {
        void onResult(String tag);
    }

    public interface AccountSafetyCallback {
        void onResult(boolean showTip);
    }

}
