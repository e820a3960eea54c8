/*
 * Runs the launch screen's startup. It initialises the SDK, reads the launch-screen config, caches
 * banner and tab data from the server, and starts the import, tag and image services. routeLaunch
 * resets saved card state after an app version change, then hands a push URL to the router when
 * there is one. Otherwise it reloads an already launched app, or picks the pending, launch-page or
 * finish path and starts the control center. hasLaunchUrl and isSdkSwitchOn call readLaunchConfig
 * first so they see current profile values. The SDK switch result is looked up once per presenter
 * and kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.app.activity.LaunchActivity;
import com.lanrovan.creditcardmgr.app.service.GetTagService;
import com.lanrovan.creditcardmgr.app.service.ImgDownService;
import com.lanrovan.creditcardmgr.app.service.ImportBillDataService;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.CacheData.CacheDetailBillList;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;
import com.lanrovan.creditcardmgr.vo.NoCardConfigurableItem;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;

/**
 * 应用入口页面的 Presenter
 */
public class LaunchPresenter {
    private WebPageView view;
    private FileCache prefs;

    /**
     * The activity serves both as the WebPageView and as the context for FileCache.
     */
    public LaunchPresenter(LaunchActivity view) {
        this.view = view;
        prefs = FileCache.getCache(view);
    }

    private String launchUrl;
    private String launchTitle;
    private String launchScreenId;

    public String getLaunchTitle() {
        return launchTitle;
    }

    public String getLaunchScreenId() {
        return launchScreenId;
    }


    /**
     * The tag service starts at once, the image service after 200 ms and the import service after
     * 1000 ms. The banner and tab requests run alongside them.
     */
    public void handleLaunch(Activity activity) {
        // The review status is fetched once per start; screens read the cached type.
        MirageTankSDK.init(null);
        readLaunchConfig();
        loadNoCardBanner();
        startImportService(activity);
        startTagService(activity);
        startImageDownload(activity);
        loadTabUsing();
    }

    public void readLaunchConfig() {
        launchScreenId = AppContext.getAppProfile().getLaunchScreenId();
        launchUrl = AppContext.getAppProfile().getLaunchUrl();
        launchTitle = AppContext.getAppProfile().getLaunchTitle();
    }

    public void clearSession() {
        // Only requests server time with a null callback; no session data is cleared here.
        ServerTimeManager.getInstance().fetchServerTime(null);
    }

    public void onLaunchActivity(Activity activity) {
        routeLaunch(activity);
    }

    public void showSplash() {
        // Both branches call onPageStart, so login state does not change the result.
        if (!AccountSession.getInstance().isLoggedIn()) {
            view.onPageStart();
        } else {
            view.onPageStart();
        }
    }

    public ApplicationLike getLaunchedApp(Activity activity) {
        return AppContext.getApplicationInstance();
    }

    /**
     * Returns true when the SDK switch is on, in which case no URL is loaded, or when a launch URL
     * exists; that URL is loaded and logged if there is a screen id. isSdkSwitchOn is false
     * whenever the URL is non-empty, so the two true cases never overlap.
     */
    public boolean hasLaunchUrl() {
        readLaunchConfig();
        if (isSdkSwitchOn()) return true;

        if (!StringUtils2.isNullOrEmpty(launchUrl)) {
            view.loadUrl(launchUrl);
            if (!StringUtils2.isNullOrEmpty(launchScreenId)) {
                Analytics.logEvent("LAUNCH_SCREEN_SHOW", launchScreenId);
            }
            return true;
        }
        return false;
    }

    /**
     * The first call made with an empty launch URL queries the sdkswitch banner path and stores
     * the result. An exception stores false, and later calls reuse the stored value.
     */
    private boolean sdkSwitchOn = false, sdkSwitchChecked = false;

    public boolean isSdkSwitchOn() {
        readLaunchConfig();
        if (!StringUtils2.isNullOrEmpty(launchUrl)) return false;

        if (!sdkSwitchChecked) {
            sdkSwitchChecked = true;
            try {
                sdkSwitchOn = !BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/sdkswitch").isEmpty();
            } catch (Exception ex) {
                sdkSwitchOn = false;
            }
        }
        return sdkSwitchOn;
    }

    private void startServiceSafely(Activity activity, Intent intent) {
        // Passes the intent straight to startService with no extra handling.
        activity.startService(intent);
    }

    private void startImageDownload(final Activity activity) {
        // The no-argument Handler posts to the calling thread's looper, which this delay relies
        // on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent service = new Intent(activity, ImgDownService.class);
                startServiceSafely(activity, service);
            }
        }, 200);
    }

    private void startImportService(final Activity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent service = new Intent(activity, ImportBillDataService.class);
                startServiceSafely(activity, service);
            }
        }, 1000);
    }

    private void startTagService(Activity activity) {
        Intent service = new Intent(activity, GetTagService.class);
        startServiceSafely(activity, service);
    }

    /**
     * pushOpenUrl is preferred over notification_url, then the link the splash was opened with (a
     * Xiaomi push's intent_uri). A RuntimeException while reading extras yields null.
     */
    public String getPushUrl(Activity activity) {
        if (activity == null) {
            return null;
        }
        String url = null;
        try {
            url = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("pushOpenUrl");
            if (url == null) {
                url = activity.getIntent() == null ? null
                        : activity.getIntent().getStringExtra("notification_url");
            }
            if (url == null && activity.getIntent() != null) {
                url = activity.getIntent().getDataString();
            }
        } catch (RuntimeException e) {
            // ignored
        }
        return url;
    }

    /**
     * Returns false only when no push URL is found. Otherwise it logs the click and routes the
     * URL. Notice and manual push types are logged with the URL, and any other non-empty type logs
     * nothing. With no type, PUSH_CLICK is logged with the pushMoreID map when present.
     */
    private boolean handlePushClick(Activity activity) {
        Intent intent = activity.getIntent();
        String url = getPushUrl(activity);
        String pushType = intent == null ? null : intent.getStringExtra("pushType");
        HashMap<String, String> pushMoreIDMap = (HashMap<String, String>) (intent == null ? null : intent.getSerializableExtra("pushMoreID"));

        Logger.warn("push------------", "url: " + url);

        if (url == null) {
            return false;
        }

        if (!StringUtils2.isNullOrEmpty(pushType)) {
            if ("PUSH_TYPE_NOTICE".equals(pushType)) {
                Analytics.logEvent("LOCAL_PUSH_CLICK_NOTICE_INFO", url);
            } else if ("PUSH_TYPE_MANUAL".equals(pushType)) {
                Analytics.logEvent("LOCAL_PUSH_CLICK_MANUAL", url);
            }
        } else {
            if (pushMoreIDMap == null) {
                Analytics2.logEvent("PUSH_CLICK");
            } else {
                Analytics2.logEventWithParams("PUSH_CLICK", pushMoreIDMap);
            }
        }

        // web pages open in the web view, the app's links through its router
        UrlRouter2.openUrl(activity, url);
        return true;
    }

    private void routeLaunch(Activity activity) {
        // A stored last version that differs from the current one resets both card counts to 0,
        // sets need_loaded, saves the version and writes an empty bill-list cache. This runs
        // before push handling, so push launches reset too.
        if (!TextUtils.equals(AppUtils.getAppVersionName(), AppContext.getAppProfile().getLastAppVersion())) {
            prefs.putInt("ALL_CARD_NUM", 0);
            prefs.putInt("BANK_CARD_COUNT", 0);
            prefs.putBoolean("need_loaded", Boolean.valueOf(true));
            AppContext.getAppProfile().setLastAppVersion(AppUtils.getAppVersionName());
            // clear cache bill list
            String emptyCache = new JsonParser().toJson(new CacheDetailBillList());
            ThreadHelper.startSaveFile(emptyCache, "cache_bill_list");
        }

        // A handled push finishes this activity and skips the rest of routing.
        if (handlePushClick(activity)) {
            Logger.warn("push------------", "isPushHandler true");
            activity.finish();
            return;
        }

        // The installment cache is cleared on every launch that is not a push.
        InstallmentCache.getInstance().clear();
        // An already launched app only reloads and does not start the control center. Otherwise
        // the import flag is reset and onPageError runs. Then Pending reloads, no launch URL
        // finishes, and a launch URL is logged; the control center starts in all three cases.
        if (getLaunchedApp(activity).isLaunched()) {
            view.onReload();
        } else {
            FileCache.getCache(activity).putBoolean("HAS_SHOW_IMPORT_FOR_NOCARD_LOGINED", Boolean.valueOf(false));
            view.onPageError();
            if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
                view.onReload();
            } else if (!hasLaunchUrl()) {
                view.onPageFinish();
            } else {
                HashMap<String, String> params = new HashMap<>();
                // The URL is read again from the profile for logging, and the event is sent only
                // when it is non-empty.
                String url = AppContext.getAppProfile().getLaunchUrl();
                if (!TextUtils.isEmpty(url)) {
                    params.put("url", url);
                    Analytics2.logEventWithSource("com.lanrovan.creditcardmgr.app.activity.LaunchActivity", "", params);
                }
            }
            openControlCenter(activity);
        }
    }

    public void openControlCenter(Activity activity) {
        getLaunchedApp(activity).getControlCenter().getController().start();
    }

    public void onDestroy(Activity activity) {
    }

    public void loadNoCardBanner() {
        CreditCardApi.getInstance(AppContext.getContext())
                .getHomeBannerList(new Response.Listener<ListCardTopBanner>() {
                    @Override
                    public void onResponse(ListCardTopBanner cardTopBanner) {
                        handleBanner(cardTopBanner);
                    }

                    // A successful response is saved as JSON to the configurable_no_card file.
                    public void handleBanner(ListCardTopBanner data) {
                        String jsonStr = new JsonParser().toJson(data);
                        ThreadHelper.startSaveFileWithoutId(jsonStr, "configurable_no_card—");
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        // On failure the saved file is read but its content is unused. A toast
                        // appears only if reading it throws.
                        try {
                            EncodedFileStore.readFile(AppContext.getContext(), "configurable_no_card—");
                        } catch (Exception e) {
                            AppContext.showToast("数据加载失败，请重试");
                        }
                    }
                });
     }

    private void loadTabUsing() {
        CreditCardApi.getInstance(AppContext.getContext()).getAndroidTabs2(new Response.Listener<NoCardConfigurableItem>() {
            @Override
            public void onResponse(NoCardConfigurableItem item) {
                handleTabs(item);
            }

            public void handleTabs(NoCardConfigurableItem data) {
                // The tabs' title is stored under tab_using, and a failure stores an empty string.
                MmkvStoreManager.getInstance().getDefaultStore().putString("tab_using", data.getTitle());
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                MmkvStoreManager.getInstance().getDefaultStore().putString("tab_using", "");
            }
        });
    }
}
