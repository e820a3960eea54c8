package com.lanrovan.creditcardmgr.app;

import android.app.Activity;
import android.content.Context;

import unnamed.AccountSession;
import unnamed.CardNavigator;
import unnamed.FeedbackHelper;
import unnamed.ImportCallback;
import unnamed.LoginNavigator;
import unnamed.LoginSuccessBridge;
import unnamed.UrlRouter2;
import unnamed.WaxDoneCallback;

/**
 * The app's callback for the bill-import SDKs (set with BillImportManager.setCallback at the start): the pages, the
 * sign-in and the results they hand to the host go through the app's router, login route, screens and home page.
 * The app keeps no session of its own for an online-bank entry, so the entry's session calls change nothing here.
 */
public class BillImportCallback extends ImportCallback {

    @Override
    public void openUrl(Activity activity, String url) {
        UrlRouter2.openUrl(activity, url);
    }

    @Override
    public void openWeb(Activity activity, String url) {
        UrlRouter2.openUrl(activity, url);
    }

    @Override
    public void handleUrl(Activity activity, String url) {
        UrlRouter2.openUrl(activity, url);
    }

    @Override
    public void openBankImport(Activity activity, long bankId) {
        CardNavigator.openBillList(activity, bankId);
    }

    @Override
    public void openSecurityStatement(Activity activity) {
        CardNavigator.openSecurityStatement(activity);
    }

    @Override
    public void openFeedBack(Activity activity) {
        FeedbackHelper.start(activity, activity.getClass().getSimpleName(), "");
    }

    /**
     * Signs in through the login route, then opens the page; a signed-in user goes to the page at once.
     */
    @Override
    public void startSession(Context context, final String pageToGo) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        if (AccountSession.getInstance().isLoggedIn()) {
            UrlRouter2.openUrl(activity, pageToGo);
            return;
        }
        LoginNavigator.launchLogin(activity, new LoginSuccessBridge(activity) {
            @Override
            protected void onLoginReady() {
                UrlRouter2.openUrl(activity, pageToGo);
            }
        });
    }

    /**
     * A mailbox import ended: the home page reloads its cards, as after any finished import.
     */
    @Override
    public void parseFinished(String account, String mail, String result) {
        new WaxDoneCallback().onDone(result);
    }

    @Override
    public void parseCancel(String account) {
    }

    @Override
    public boolean isCacheReady() {
        return false;
    }

    @Override
    public void markSynced(long entryId) {
    }

    @Override
    public void clearSession(String entryId) {
    }

    @Override
    public void clearSessionById(long entryId) {
    }

    @Override
    public void removeSession(long entryId) {
    }

    @Override
    public void onEmailRefresh(Activity host, long lastTimeMillis) {
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public int getSessionTimeout() {
        return 0;
    }

    @Override
    public void setLastActive(long lastActive) {
    }

    @Override
    public void setToken(String token) {
    }

    @Override
    public void setLoginState(Activity activity, long user) {
    }

    @Override
    public void setCheckInterval(long interval) {
    }
}
