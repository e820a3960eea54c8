/*
 * Provides router targets for the credit-card app, grouped in three ways. Pairs of targets write
 * true and false to the same FlagStore flag, and the flag targets ignore their args and never call
 * the callback. Two login targets run LoginLauncher with identical cancel and success handling.
 * They differ only in the first boolean they pass, which is fixed at false in one and read from
 * hasThird in the other. The customer-center target builds a route URL from the type argument and
 * opens the URL that the route returns in a WebView on the main activity.
 */
package com.lanrovan.android;

import android.app.Activity;
import android.support.annotation.Keep;

import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.creditcardmgr.app.ApplicationLike;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountSession;
import unnamed.AppGlobals;
import unnamed.MmkvStoreManager;
import unnamed.CookieSetup;
import unnamed.CreditCardApi;
import unnamed.FlagStore;
import unnamed.HostSdkManager;
import unnamed.JsonParseException;
import unnamed.LoginLauncher;
import unnamed.Logger;
import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.UrlRouter;
import unnamed.WebUrls;

@Keep
public class CCMNeutron {

    /**
     * These constants are compared with the "type" argument in ccmgotoCumstonCenter. Any other
     * value, including an empty one, takes the handle-card branch.
     */
    private final String TYPE_HANDLE_CARD = "handleCard";

    private final String TYPE_LOAN = "loan";

    private final String TYPE_EBANK = "ebank";

    @Target("app-creditcard_noCardRedDot_1491899427028_1")
    public void isNoCardRedDotChannel(Activity activity, String args, RouterCallback callback) {
        Logger.warn("noCardRedDot", "ture");
        FlagStore.setFlagA(true);
    }

    @Target("app-creditcard_noCardRedDot_1491567561496_1")
    public void isDontNoCardRedDotChannel(Activity activity, String args, RouterCallback callback) {
        Logger.warn("noCardRedDot", "false");
        FlagStore.setFlagA(false);
    }

    @Target("app-creditcard_showRentTab_1513233707798_2")
    public void isDontShowTabRent(Activity activity, String args, RouterCallback callback) {
        Logger.warn("isShowRentTab", "false");
        FlagStore.setFlagC(false);
    }

    @Target("app-creditcard_showRentTab_1513233676370_1")
    public void isShowTabRent(Activity activity, String args, RouterCallback callback) {
        Logger.warn("isShowRentTab", "true");
        FlagStore.setFlagC(true);
    }

    @Target("app-creditcard_showFinanceTabOnlyHasFinance_1532658287347_1")
    public void isShowFinanceTab(Activity activity, String args, RouterCallback callback) {
        FlagStore.setFlagD(false);
    }

    @Target("app-creditcard_showFinanceTabOnlyHasFinance_1532659063523_2")
    public void isShowFinanceTabWithHasFinance(Activity activity, String args, RouterCallback callback) {
        FlagStore.setFlagD(true);
    }

    @Target("app-creditcard_forceBindCard_1490337234377_1")
    public void isForceBindCardChannel(Activity activity, String args, RouterCallback callback) {
        Logger.warn("forceBindCard", "ture");
        FlagStore.setFlagB(true);
    }

    @Target("app-creditcard_forceBindCard_1490770478438_1")
    public void isDontForceBindCardChannel(Activity activity, String args, RouterCallback callback) {
        Logger.warn("forceBindCard", "false");
        FlagStore.setFlagB(false);
    }


    @Target("credit-sdk-user_login_1502349850294_2")
    public void ccmLogin(Activity activity, String args, final RouterCallback callback) {
        CcmLoginBridge bridge = new CcmLoginBridge() {
            @Override
            public void onCancel() {
                AccountSession.getInstance().logout();
                callback.onDone("{\"status\": \"cancel\"}");
            }

            @Override
            public void onSuccess() {
                HostSdkManager.getInstance().notifyUserLogon();
                MmkvStoreManager.getInstance().getClearableStore().putBoolean("IsTryLocalPwd",true);
                CookieSetup.enableCookies();
                CreditCardApi.getInstance(AppGlobals.getContext()).reportLoginActivation();
                callback.onDone("{\"status\": \"success\"}");
            }
        };
        LoginLauncher.startLogin(activity, bridge, false, true);
    }

    @Target("sdk-user_login_1542686244646_7")
    public void ccmLogin1(Activity activity, String args, final RouterCallback callback) {
        JSONObject jsonObject;
        // Starts as true and keeps that value when parsing fails or the key is absent.
        boolean hasThird = true;
        try {
            jsonObject = QueryStringCodec.parseQuery(args);
            hasThird = jsonObject.optBoolean("hasThird", true);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        CcmLoginBridge bridge = new CcmLoginBridge() {
            @Override
            public void onCancel() {
                AccountSession.getInstance().logout();
                callback.onDone("{\"status\": \"cancel\"}");
            }

            @Override
            public void onSuccess() {
                HostSdkManager.getInstance().notifyUserLogon();
                MmkvStoreManager.getInstance().getClearableStore().putBoolean("IsTryLocalPwd",true);
                CookieSetup.enableCookies();
                CreditCardApi.getInstance(AppGlobals.getContext()).reportLoginActivation();
                callback.onDone("{\"status\": \"success\"}");
            }
        };
        // Only this flag differs from ccmLogin, which always passes false.
        LoginLauncher.startLogin(activity, bridge, hasThird, true);
    }

    @Target("app-creditcard_gotoCustomCenter_1531104031177_1")
    public void ccmgotoCumstonCenter(Activity activity, String args, RouterCallback callback) {
        JSONObject jsonObject;
        try {
            jsonObject = QueryStringCodec.parseQuery(args);
            String type = jsonObject.optString("type", "");
            String ccmurl;
            // 测试环境: the help centre on the web site the environment setting chose, as ServerConfig
            String helpHost = HostSdkManager.getInstance().getHostInfo().isDebug() ? WebUrls.debugHost : "https://help.example";
            if (type.equals(TYPE_EBANK)) {
                // ebank
                ccmurl = "nt://custom-center/custom-center-page" + "?hostAddress=" + helpHost + "/help/customerCenter/common/entrance&entranceID=8003";
            } else if (type.equals(TYPE_LOAN)) {
                // loan
                ccmurl = "nt://custom-center/custom-center-page" + "?hostAddress=" + helpHost + "/help/customerCenter/common/entrance&entranceID=3005";
            } else {
                // handle card
                ccmurl = "nt://custom-center/custom-center-page" + "?hostAddress=" + helpHost + "/help/customerCenter/common/entrance&entranceID=8002";
            }
            UrlRouter.with(activity).route(ccmurl, activity, new RouterCallback() {
                @Override
                public void onDone(String event) {
                    try {
                        JSONObject jb = new JSONObject(event);
                        String url = jb.optString("url");
                        if (ApplicationLike.getInstance().getMainActivity() != null) {
                            WebViewSDK.openWebView(ApplicationLike.getInstance().getMainActivity(), url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A routing error causes no action, and the caller's callback is not used on any
                // path of this method.
                @Override
                public void onError(NeutronError neutronError) {

                }
            });
        } catch (JsonParseException e1) {
            // When args cannot be parsed, nothing is routed.
            e1.printStackTrace();
        }
    }

}
