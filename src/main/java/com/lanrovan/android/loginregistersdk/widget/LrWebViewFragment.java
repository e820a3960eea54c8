/*
 * Hosts a web page whose JavaScript handler can end the login session and send the user back to
 * the login screen. newInstance packs the URL and a loading flag into the fragment arguments, and
 * createExtraJsHandler gives the base fragment an LrWebJsCallHandler bound to its WebView. Each
 * handler method clears the session, may launch login, and then finishes the hosting activity.
 */
package com.lanrovan.android.loginregistersdk.widget;

import android.os.Bundle;
import android.webkit.WebView;

import com.lanrovan.wacwebview.WvWebViewFragment;
import com.lanrovan.wacwebview.jsbridge.handler.BaseJsCallHandler;

import org.json.JSONObject;

import unnamed.JsBridge.Responder;
import unnamed.LoginHelper;
import unnamed.LoginType2;
import unnamed.UserManager;

public class LrWebViewFragment extends WvWebViewFragment {
    /**
     * Shows loading by default.
     */
    public static LrWebViewFragment newInstance(String url) {
        return newInstance(url, true);
    }

    public static LrWebViewFragment newInstance(String url, boolean isShowLoading) {

        LrWebViewFragment lanrovanWebViewFragment = new LrWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from_url", url);
        bundle.putBoolean("is_show_loading", isShowLoading);
        lanrovanWebViewFragment.setArguments(bundle);
        return lanrovanWebViewFragment;
    }

    @Override
    protected BaseJsCallHandler createExtraJsHandler(WebView webView) {
        return new LrWebJsCallHandler(webView);
    }

    public class LrWebJsCallHandler extends BaseJsCallHandler {

        public LrWebJsCallHandler(WebView wv) {
            super(wv);
        }

        public void changePwd(JSONObject json, Responder callback) {
            LoginHelper.clearSession();
            // Login type is reset to NORMAL and login is relaunched only when the current page URL
            // contains "change_pwd_h5". On any other page, the session is cleared and the activity
            // simply closes.
            if (mWebView.getUrl().contains("change_pwd_h5")) {
                UserManager.getInstance().getAccount().setLoginType(LoginType2.NORMAL);
                LoginHelper.launchLogin(getActivity(), null);
            }
            getActivity().finish();
        }

        public void jumpToLogin(JSONObject json, Responder callback) {
            LoginHelper.clearSession();
            LoginHelper.launchLogin(getActivity(), null);
            getActivity().finish();
        }

        public void changeNum(JSONObject json, Responder callback) {
            LoginHelper.clearSession();
            json.optString("number");
            // Unlike jumpToLogin, this passes false as the extra third argument.
            LoginHelper.launchLogin(getActivity(), null, false);
            getActivity().finish();
        }
    }
}
