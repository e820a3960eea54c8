/*
 * Lazily created singleton whose first construction does all setup. It initializes Fresco with an
 * OkHttp pipeline if needed, starts five fetchers whose results are cached in AppPreferences3,
 * then runs SDK setup in the main process only. It holds the host-injected ImportCallback, which
 * setCallback binds into SdkCore, AppHost and ChooseBankLoader. It also holds a list of
 * RouterCallback listeners: adding one starts BillPollingManager polling, and the poller stops
 * itself once the list is empty. login sends an account to email or bank parsing and relays the
 * outcome to the caller's callback.
 */
package unnamed;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.lanrovan.android.billimport.entity.CardCountEntity;
import com.lanrovan.android.billimport.entity.ChooseBankListEntity;
import com.lanrovan.android.billimport.entity.ImportBankListEntity;
import com.lanrovan.android.billimport.entity.ListOtherBillBanner;
import com.lanrovan.android.billimport.entity.TagStrEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * 账单导入管理类
 */
public class BillImportManager {
    /**
     * Set from the host info in initSdk before the process check, so every process gets it; stays
     * false when host info is null, and initNetwork reads it to pick debug endpoints.
     */
    public static boolean debug;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BillImportManager instance;
    /**
     * Receives each merged poll result; addListener skips entries already present by equals, and
     * the polling task stops its timer when this list is empty.
     */
    private ArrayList<RouterCallback> listeners = new ArrayList<>();
    /** 外部注入的回调 */
    private ImportCallback callback;

    /**
     * Created here in the constructor; getCallbackMap also recreates it when null, so that getter
     * never returns null.
     */
    private Map<String, RouterCallback> callbackMap;


    /**
     * Runs once, from getInstance, and the order matters: Fresco first, then the fetchers, which
     * start in every process, then initSdk, which returns early outside the main process.
     */
    private BillImportManager() {
        Context context = HostSdkManager.getInstance().getContext();
        // Fresco进行初始化
        if (!Fresco.hasBeenInitialized()) {
            // Only reached when Fresco is not yet initialized, so a pipeline the host already set
            // up is kept; downsampling lets large images decode at a reduced size.
            OkHttpClient client = new OkHttpClient();
            ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                    .newBuilder(context, client)
                    .setDownsampleEnabled(true)
                    .build();
            Fresco.initialize(context, config);
        }
        callbackMap = new HashMap<>();
        // Each fetcher subscribes at once and delivers asynchronously through onNext, overwriting
        // the cached value on every result; failures go to ResultSubscriber's onError and leave
        // the previous cache untouched.
        new ImportBankFetcher().subscribe(
                new ResultSubscriber<ImportBankListEntity>() {
                    @Override
                    public void onNext(ImportBankListEntity importBankListEntity) {
                        saveImportBankList(importBankListEntity);
                    }

                    public void saveImportBankList(ImportBankListEntity importBankListEntity) {
                        // Only the list field is stored, as JSON, under import_bank_list.
                        AppPreferences3.getInstance().putString("import_bank_list",
                                new Gson().toJson(importBankListEntity.list));
                    }
                }
        );

        new CardCountFetcher().subscribe(
                new ResultSubscriber<CardCountEntity>() {
                    @Override
                    public void onNext(CardCountEntity cardCountEntity) {
                        saveCardCount(cardCountEntity);
                    }

                    public void saveCardCount(CardCountEntity cardCountEntity) {
                        // Stored as a plain int rather than JSON.
                        AppPreferences3.getInstance().putInt("card_count",
                                cardCountEntity.cardCount);
                    }
                }
        );

        new BillTagFetcher().subscribe(
                new ResultSubscriber<TagStrEntity>() {
                    @Override
                    public void onNext(TagStrEntity billTagEntity) {
                        saveTagStr(billTagEntity);
                    }

                    public void saveTagStr(TagStrEntity tagStr) {
                        // The whole entity is stored, and the banner is shown only after the tag
                        // is saved, in addition to the call made from initTracker.
                        AppPreferences3.getInstance().putString("bill_tag",
                                new Gson().toJson(tagStr));
                        BillBannerHelper.showBillBanner();
                    }
                }
        );

        new OtherBillBannerFetcher().subscribe(
                new ResultSubscriber<ListOtherBillBanner>() {
                    @Override
                    public void onNext(ListOtherBillBanner listOtherBillBanner) {
                        saveOtherBillBanner(listOtherBillBanner);
                    }

                    public void saveOtherBillBanner(ListOtherBillBanner listOtherBillBanner) {
                        // The whole banner list object is serialized, unlike the bank lists, which
                        // store only their list field.
                        AppPreferences3.getInstance().putString("other_bill",
                                new Gson().toJson(listOtherBillBanner));
                    }
                }
        );

        new ChooseBankFetcher().subscribe(
                new ResultSubscriber<ChooseBankListEntity>() {
                    @Override
                    public void onNext(ChooseBankListEntity chooseBankListEntity) {
                        saveChooseBankList(chooseBankListEntity);
                    }

                    public void saveChooseBankList(ChooseBankListEntity chooseBankListEntity) {
                        // Only the list field is kept, mirroring import_bank_list.
                        AppPreferences3.getInstance().putString("choose_bank_list",
                                new Gson().toJson(chooseBankListEntity.list));

                    }
                }
        );


        // Runs after the fetchers are started, so their requests go out even in processes where
        // initSdk returns early.
        initSdk();
    }

    /**
     * The first call runs the constructor, which starts network requests and may initialize
     * Fresco; the class lock makes sure that happens once.
     */
    public static BillImportManager getInstance() {
        if (instance == null) {
            synchronized (BillImportManager.class) {
                if (instance == null) {
                    instance = new BillImportManager();
                }
            }
        }
        return instance;

    }

    public Map<String, RouterCallback> getCallbackMap() {
        if (callbackMap == null) {
            callbackMap = new HashMap<>();
        }
        return callbackMap;
    }

    /**
     * 确保 BillImportManager 已初始化，可多次调用，但仅有第一次会有效
     */
    public static void ensureInitialized() {
        // Only the first call constructs and initializes; later calls just return the existing
        // instance.
        BillImportManager.getInstance();
    }

    /**
     * A null callback makes bindCallback do nothing, so handlers bound earlier in SdkCore and
     * AppHost stay in place.
     */
    public void setCallback(ImportCallback callback) {
        this.callback = callback;
        bindCallback();
    }

    public ImportCallback getCallback() {
        return callback;
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {
        if (HostSdkManager.getInstance().getHostInfo() != null) {
            debug = HostSdkManager.getInstance().getHostInfo().isDebug();
        }

        // Tracker, network, account and lifecycle setup happen only in the main process; the
        // fetchers above have already started either way.
        if (!isMainProcess(HostSdkManager.getInstance().getContext())) {
            return;
        }
        initTracker();
        initNetwork();
        initAccount();
        initPlaceholder();

        // These four provider classes are handed to HostSdkManager in this order.
        List<Class<? extends HostLifecycleProvider>> hostLifecycleList = new ArrayList<>();
        hostLifecycleList.add(EmailLoginConfig.class);
        hostLifecycleList.add(LifecycleBridge.class);
        hostLifecycleList.add(LifecycleProvider.class);
        hostLifecycleList.add(LoanHostLifecycle.class);
        HostSdkManager.getInstance().registerLifecycles(hostLifecycleList);
    }

    private void initAccount() {
        ChooseBankLoader.loadChooseBankList();
    }

    private void initPlaceholder() {

    }

    private void initTracker() {
        BillBannerHelper.showBillBanner();
    }

    private void initNetwork() {
        // AppContext is initialized in every mode; only the URL overrides below depend on debug.
        AppContext.init(HostSdkManager.getInstance().getContext());

        // Outside debug the remote client keeps its default base and script URLs.
        if (debug) {
            BindModule.getRemoteClient().setBaseUrl(WebUrls.debugHost); // the web site the environment setting chose
            BindModule.getRemoteClient().setTaobaoUrl("http://dyn-assets.test.example/taobao/taobao.js?t=");
        }

    }

    /**
     * 绑定回调
     */
    private void bindCallback() {
        if (callback != null) {
            // Every call rebinds, so the most recent non-null callback wins in SdkCore and
            // AppHost.
            SdkCore.setSessionHandler(callback);
            AppHost.setCallback(callback);

            // The delegate reads the callback field when the activity is ready, not the value
            // bound here, so it follows later changes and does nothing once the field is null.
            ChooseBankLoader.setService(new DelegatingActivityCallback() {
                @Override
                public void onActivityReady(Activity activity) {
                    ImportCallback current = callback;
                    if (current != null) {
                        current.openSecurityStatement(activity);
                    }
                }
            });
        }
    }

    /**
     * 添加结果监听，并开始轮询
     *
     * @param listener 监听对象
     */
    public void addListener(RouterCallback listener) {
        // Duplicates are ignored, but polling is restarted below on every call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        //添加监听者时，启动轮询
        BillPollingManager pollingManager = BillPollingManager.getInstance();
        // startPolling cancels any running timer first, so repeated adds keep a single active
        // timer.
        pollingManager.startPolling();
    }

    /**
     * 获取并合并各导入任务的状态
     *
     * @param callback 结果回调
     */
    public void fetchBillData(RouterCallback callback) {
        BillPollingManager pollingManager = BillPollingManager.getInstance();
        // One synchronous merge delivered to this callback only; registered listeners are not
        // notified.
        pollingManager.fetchAndMerge(callback);
    }

    /**
     * 移除监听
     *
     * @param listener 监听对象
     */
    public void removeListener(RouterCallback listener) {
        // Once the last listener is removed, the next poll tick stops the timer.
        listeners.remove(listener);
    }

    /**
     * @return 所有监听对象的集合
     */
    public ArrayList<RouterCallback> getListeners() {
        // Returns the live list itself, which the polling task iterates on its timer thread.
        return listeners;
    }

    /**
     * 登录导入账单：含"@"的账号走邮箱解析，其余走网银解析
     *
     * @param activity 启动Acitvity
     * @param account  账号
     * @param password 密码
     */
    public void login(Activity activity, String account, String password, final RouterCallback callback) {
        // Empty account or password returns without calling the callback at all.
        if (BillImportTextUtils.isEmpty(account) || BillImportTextUtils.isEmpty(password)) {
            return;
        }
        // Any account containing "@" is treated as an email address, everything else as a bank
        // login.
        if (account.contains("@")) {
            // Both values are URI-encoded so characters such as & or = cannot break the query
            // string; the password travels as the tid parameter.
            String url = "nt://sdk-email-login/startParse?tid=" + Uri.encode(password) + "&email=" + Uri.encode(account);
            // The wrapper forwards both outcomes unchanged, so callback must be non-null when a
            // result arrives.
            UrlRouter.with(activity).route(url, activity, new RouterCallback() {
                @Override
                public void onDone(String code) {
                    callback.onDone(code);
                }

                @Override
                public void onError(NeutronError neutronError) {
                    callback.onError(neutronError);
                }
            });

        } else {
            SdkCore.startBankParse(activity, account, password, new RouterCallback() {
                @Override
                public void onDone(String code) {
                    callback.onDone(code);
                }

                @Override
                public void onError(NeutronError neutronError) {
                    callback.onError(neutronError);
                }
            });
        }
    }


    /**
     * 进程校验
     *
     * @param context 应用上下文
     * @return true / false
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        // If the process list or package name is unavailable, the process is assumed to be the
        // main one so setup still runs.
        if (CollectionUtils.isEmpty(processInfos) || BillImportTextUtils.isEmpty(mainProcessName)) {
            return true;
        }
        int myPid = android.os.Process.myPid();
        // Returns false only when this pid is found under a name isSameProcessName rejects; a pid
        // missing from the list counts as main.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (myPid == info.pid && info.processName != null
                    && !BillImportTextUtils.isSameProcessName(mainProcessName, info.processName)) {
                return false;
            }
        }
        return true;
    }


}
