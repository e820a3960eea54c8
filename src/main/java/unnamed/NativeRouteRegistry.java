/*
 * Keeps one process-wide registry that tracks open web-view activities through application
 * lifecycle callbacks and installs the app's URL route processors with UrlRouter3. getInstance
 * builds the registry once, which hooks the callbacks, and registerUrlHandlers must then be called
 * to install the processors. Each processor turns a URL into an action, such as opening a page,
 * launching login first when the account is signed out, starting a camera capture or closing
 * pages, and returns a result object. The tracked activity set is shared between the lifecycle
 * callbacks, which add and prune entries, and the poptoroot route, which finishes them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;

import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.app.WacWebViewActivity;
import com.jalvotra.creditcard.R;
import com.lanrovan.android.billimport.page.BillImportActivity;
import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.app.activity.BankCardActivity;
import com.lanrovan.creditcardmgr.app.activity.CreditCardMgrMainActivity;
import com.lanrovan.creditcardmgr.app.activity.FinanceAssetActivity;
import com.lanrovan.creditcardmgr.app.activity.RepayCardListActivity;
import com.lanrovan.creditcardmgr.app.activity.SecurityStatementActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class NativeRouteRegistry {
    /**
     * Built lazily by getInstance; it is the only place the constructor is called, so the
     * lifecycle callbacks are registered once.
     */
    private static NativeRouteRegistry instance;
    /**
     * Only WacWebViewActivity instances are added, on creation. Entries are removed on destroy
     * and by the poptoroot route.
     */
    public HashSet<WeakReference<Activity>> activities = new HashSet<>();
    /**
     * Kept from the first getInstance call; the lifecycle callbacks are registered on it in the
     * constructor.
     */
    private ApplicationLike appLike;

    /**
     * Registering the lifecycle callbacks here is what fills the activity set; a second instance
     * would add a second, independent set of callbacks.
     */
    private NativeRouteRegistry(ApplicationLike appLike) {
        this.appLike = appLike;
        appLike.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Weak references let a web activity be collected even if its destroy callback
                // never prunes it.
                if (activity instanceof WacWebViewActivity) {
                    activities.add(new WeakReference<Activity>(activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the destroyed activity and also any reference already cleared by the
                // collector, so the set does not collect dead entries.
                Iterator<WeakReference<Activity>> iter = activities.iterator();
                while (iter.hasNext()) {
                    Activity tracked = iter.next().get();
                    if (tracked == null || tracked == activity) {
                        iter.remove();
                    }
                }
            }
        });
    }

    /**
     * Only the first call's appLike is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static NativeRouteRegistry getInstance(ApplicationLike appLike) {
        if (instance == null) {
            instance = new NativeRouteRegistry(appLike);
        }
        return instance;
    }

    /**
     * Adds every route processor. Each registration passes the processor, a route name or null,
     * and one or more scheme names, so one processor can serve several schemes; calling this again
     * registers everything a second time.
     */
    public void registerUrlHandlers() {
        // Plain web URLs are handed whole to UrlRouter2.openUrl, and the processor always reports
        // DefaultResult.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                UrlRouter2.openUrl(context,
                        url);
                return new DefaultResult();
            }
        }, null, "http", "https");
        // Login only starts from an Activity; the bridge's empty hook means success runs just the
        // base follow-up (settings refresh, flag reset, toast).
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                if (context instanceof Activity) {
                    LoginNavigator.launchLogin((Activity) context, new LoginSuccessBridge(context) {
                        @Override
                        protected void onLoginReady() {
                        }
                    });
                }
                return new DefaultResult();
            }
        }, "login", "lanrovan");
        // Leaves at once for a non-Activity context, so the chat screen is opened only from an
        // Activity; the whole URL is passed on along with the version name.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                if (!(context instanceof Activity)) {
                    return new DefaultResult();
                }
                Activity activity = (Activity) context;
                ChatLauncher.openCustomerChat(activity,
                        "",
                        url,
                        FlagStore.getVersionName());
                // Closes the calling page only when the URL carries needClosePage=1, because the
                // default passed here is false.
                if (shouldClosePage(url, false))
                    if (context instanceof Activity) {
                        activity.finish();
                    }
                return new DefaultResult();
            }
        }, "feedback", "lanrovan");
        // Does nothing but show a toast pointing the user to the settings screen.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                AppGlobals.showToast("请在 我的-设置-设置手势密码 里设置");
                return new DefaultResult();
            }
        }, "local_password", "lanrovan");
        // Catch-all for the app scheme: AppUrlHandler handles the URL, and if it throws, the stack
        // trace is printed and a fixed update page opens instead. Nothing happens for a
        // non-Activity context.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    AppUrlHandler appUrlHandler = new AppUrlHandler(activity, url);
                    try {
                        appUrlHandler.handleUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UrlRouter2.openUrl(activity, "https://common.example/update.htm");
                    }
                }
                return new DefaultResult();
            }
        }, null, "lanrovan");
        // URLs of this scheme are consumed without any action.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                return new DefaultResult();
            }
        }, null, "hengchang");
        // The intent is returned inside IntentResult instead of being started here.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                Intent intent = new Intent(context, SecurityStatementActivity.class);
                return new IntentResult(intent);
            }
        }, "security_statement", "lanrovan");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Only tab=1 selects index 1. A missing or empty tab, or any other number, opens
                // index 0. For example, "?tab=1" gives index=1 and "?tab=2" gives index=0. A
                // non-numeric tab also opens index 0.
                String selectedIndex = Uri.parse(url).getQueryParameter("tab");
                // parseLong falls back to 0, which is why a missing or non-numeric tab opens index
                // 0.
                if (CollectionUtils.parseLong(selectedIndex, 0) == 1) {
                    // Both branches cast the context to Activity without a check, so a
                    // non-Activity context throws ClassCastException here.
                    Activity activity = (Activity) context;
                    UrlRouter.getInstance(activity).open("nt://sdk-finance-wax/open-finance?index=1", activity, null);
                } else {
                    Activity activity = (Activity) context;
                    UrlRouter.getInstance(activity).open("nt://sdk-finance-wax/open-finance?index=0", activity, null);
                }
                return new DefaultResult();
            }
        }, "finance", "wacaicreditcardmanager", "creditcardmanager");
        // Signed in, the card page starts right away; signed out, it starts from onLoginReady
        // after login succeeds. A signed-out call from a non-Activity context does nothing.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                if (AccountSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, BankCardActivity.class);
                    context.startActivity(intent);
                } else {
                    if (context instanceof Activity) {
                        LoginNavigator.launchLogin((Activity) context, new LoginSuccessBridge() {
                            @Override
                            protected void onLoginReady() {
                                Intent intent = new Intent(context, BankCardActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                                // Only delegates to the base onCancel, so cancelling login leaves
                                // the card page unopened.
                                super.onCancel();
                            }
                        });
                    }
                }
                return new DefaultResult();
            }
        }, "cardpackage", "wacaicreditcardmanager", "creditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // The home header's 还款 entrance: the cards to repay (还款提醒).
                return new IntentResult(new Intent(context, RepayCardListActivity.class));
            }
        }, "repaymentList", "wacaicreditcardmanager");
        // An Activity context opens bill import through CardNavigator with "0123" and -1; any
        // other context starts BillImportActivity with no extras. BIND_FROM is logged with the URL
        // in both cases.
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                if (context instanceof Activity) {
                    CardNavigator.openBillImport((Activity) context, "0123", -1);
                } else {
                    Intent intent = new Intent(context, BillImportActivity.class);
                    context.startActivity(intent);
                }
                EventTracker2.logEventWithParams("BIND_FROM", MapUtils.singletonMap("url", url));
                return new DefaultResult();
            }
        }, "importcreditcard", "wacaicreditcardmanager");
        // Reads need_bindcard from the URL. It tests the value built by buildImportParams but
        // passes the raw query value on; when the built value is null or empty, "0123" is used.
        // For example, a URL with no need_bindcard opens import with "0123".
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                if (AccountSession.getInstance().isLoggedIn()) {
                    if (context instanceof Activity) {
                        String bankNames = Uri.parse(url).getQueryParameter("need_bindcard");
                        if (StringUtils2.isNullOrEmpty(CardNavigator.buildImportParams(bankNames))) {
                            CardNavigator.openBillImport((Activity) context, "0123", -1);
                        } else {
                            CardNavigator.openBillImport((Activity) context, bankNames, -1);
                        }
                    } else {
                        Intent intent = new Intent(context, BillImportActivity.class);
                        context.startActivity(intent);
                    }

                } else {
                    if (context instanceof Activity) {
                        LoginNavigator.launchLogin((Activity) context, new LoginSuccessBridge() {
                            @Override
                            protected void onLoginReady() {
                                // In the signed-out path the query is read again after login, and
                                // two switches are turned off before import opens; the signed-in
                                // path leaves them as they are.
                                String bankNames = Uri.parse(url).getQueryParameter("need_bindcard");
                                AppHost.setEnabled(false);
                                SdkCore.setDirectParse(false);
                                if (StringUtils2.isNullOrEmpty(CardNavigator.buildImportParams(bankNames))) {
                                    CardNavigator.openBillImport((Activity) context, "0123", -1);
                                } else {
                                    CardNavigator.openBillImport((Activity) context, bankNames, -1);
                                }
                            }

                            @Override
                            public void onCancel() {
                                super.onCancel();
                            }
                        });
                    }
                }
                // Runs right after the branch above, so in the signed-out case it is logged when
                // login is launched, whether or not login later succeeds.
                Analytics2.logEvent("BIND_FROM", Uri.encode(url));
                return new DefaultResult();
            }
        }, "combineimport", "wacaicreditcardmanager", "creditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Bill import is opened with "0" and -1 for any context type, before the optional
                // close check.
                CardNavigator.openBillImport(context, "0", -1);//网银导入
                if (shouldClosePage(url, false)) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                return new DefaultResult();
            }
        }, "controllerForNetBankImport", "wacaicreditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Reads eventId and logs it with the current account's uid; a missing or empty
                // eventId returns before anything is logged.
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return new DefaultResult();
                }
                String eventId = uri.getQueryParameter("eventId");
                if (StringUtils2.isNullOrEmpty(eventId)) {
                    return new DefaultResult();
                }
                Analytics2.logEvent(eventId, AccountSession.getInstance().getAccount().getUid());
                // In debug mode a top toast confirms which eventId was logged.
                if (WebUrls.debugMode) {
                    AppGlobals.showToastWithDuration("old point success eventId:" + eventId, Gravity.TOP);
                }
                if ("pab".equalsIgnoreCase(eventId)) {

                } else if ("czb".equalsIgnoreCase(eventId)) {

                }

                return new DefaultResult();
            }
        }, "applycreditcardsuccess", "wacaicreditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Opens the coupon list in a web view, then closes the caller only for
                // needClosePage=1.
                WebViewSDK.openWebView(context, AppUrlHandler.couponListUrl());
                if (shouldClosePage(url, false)) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
                return new DefaultResult();
            }
        }, "repaymentcoupon", "wacaicreditcardmanager", "creditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Finishes the calling Activity and nothing more; other contexts are ignored.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                return new DefaultResult();
            }
        }, "closeHome", "lanrovanInternal");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                Intent intent = new Intent(context, CreditCardMgrMainActivity.class);
                intent.putExtra("target_type", "home");
                // Unlike the other close checks, the default here is true, so the caller finishes
                // unless the URL gives needClosePage with a value other than "1" (for example
                // "?needClosePage=0" keeps it). The main activity itself is never finished, since
                // it would be the target.
                if (shouldClosePage(url, true))
                    if (context instanceof Activity) {
                        Activity currActivity = (Activity) context;
                        if (!currActivity.getComponentName().getClassName().equals(CreditCardMgrMainActivity.class.getName())) {
                            currActivity.finish();
                        }
                    }
                return new IntentResult(intent);
            }
        }, "home", "wacaicreditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                Uri uri = Uri.parse(url);
                // The file name is the current time in milliseconds plus ".jpg". If getFile
                // returns null or external storage is not mounted, the route does nothing.
                File destFile = FileUtils2.getFile(System.currentTimeMillis() + ".jpg");
                if (destFile != null && CommonUtils.isExternalStorageMounted()) {
                    if (DeviceCapability.isCameraEnabled()) {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uriToCamera = Uri.fromFile(destFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriToCamera);

                            // The URL's token (null if absent) is posted with the file path before
                            // the camera starts, so a listener can tie the photo saved there to
                            // the token when request 121 returns.
                            AppGlobals.getAppEventBus().post(new KeyValuePair(uri
                                    .getQueryParameter("token"), destFile.getAbsolutePath()));
                            ((Activity) context).startActivityForResult(intent, 121);
                        } catch (Exception e) {
                            CommonUtils2.showToastRes(R.string.wv_callCameraFaild);
                        }
                    } else {
                        // Shown when the camera is reported disabled; the dialog tells the user
                        // where to grant the permission.
                        new BaseConfirmDialog(context, "相机被禁用", "请在“设置-应用管理-选择示例卡包-权限管理”中允许拍照", true).show();
                    }
                }
                return new DefaultResult();
            }
        }, "mashangtakephoto", "lanrovan");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                Uri uri = Uri.parse(url);
                // Same flow as the other photo route: a timestamped file, the token and path
                // posted on the event bus, then capture with request code 121.
                File destFile = FileUtils2.getFile(System.currentTimeMillis() + ".jpg");
                if (destFile != null && CommonUtils.isExternalStorageMounted()) {
                    if (DeviceCapability.isCameraEnabled()) {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uriToCamera = Uri.fromFile(destFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriToCamera);

                            AppGlobals.getAppEventBus().post(new KeyValuePair(uri
                                    .getQueryParameter("token"), destFile.getAbsolutePath()));
                            ((Activity) context).startActivityForResult(intent, 121);
                        } catch (Exception e) {
                            CommonUtils2.showToastRes(R.string.wv_callCameraFaild);
                        }
                    } else {
                        new BaseConfirmDialog(context, "相机被禁用", "请在“设置-应用管理-选择示例卡包-权限管理”中允许拍照", true).show();
                    }
                }
                return new DefaultResult();
            }
        }, "ccmtakephoto", "lanrovan");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Finishes each tracked web activity that is still alive and removes it through
                // the iterator, so the set can be changed while it is walked. Cleared references
                // are skipped and stay in the set until a later destroy callback prunes them.
                Iterator<WeakReference<Activity>> iter = activities.iterator();
                while (iter.hasNext()) {
                    WeakReference<Activity> actreference = iter.next();
                    if (actreference.get() == null)
                        continue;
                    actreference.get().finish();
                    iter.remove();
                }
                // Posted after every tracked page has been asked to finish; finish only schedules
                // destruction, so the destroy callbacks run later.
                AppGlobals.getAppEventBus().post(new FlagHolder());
                return new DefaultResult();
            }
        }, "poptoroot", "wacaicreditcardmanager");
        UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
            @Override
            public RouteResult process(Context context, String url, Object source) {
                // Starts the page directly and returns null rather than a result object.
                Intent intent = new Intent(context, FinanceAssetActivity.class);
                context.startActivity(intent);
                return null;
            }
        }, "my_finance_asset", "wacaicreditcardmanager", "creditcardmanager");
    }

    /**
     * Gives true only for needClosePage=1, compared without case; any other non-empty value gives
     * false, and a missing or empty value gives dft. For example, "?needClosePage=1" gives true,
     * "?needClosePage=0" gives false, and no parameter gives dft.
     */
    private boolean shouldClosePage(String url, boolean dft) {
        Uri uri = Uri.parse(url);
        if (uri == null)
            return dft;
        String param = uri.getQueryParameter("needClosePage");
        return !StringUtils2.isNullOrEmpty(param) ? "1".equalsIgnoreCase(param) : dft;
    }
}
