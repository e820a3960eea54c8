/*
 * Plugs the web view SDK into the host app's lifecycle. Start-up delegates to WebViewSDK.onStart,
 * and login, logout and reset keep the SessionManager and the web view cookies in step with the
 * user's state.
 */
package com.android.wacai.webview;

import android.app.Application;

import com.android.lanrovan.webview.helper.WacCookieManager;

import unnamed.ErrorCallback;
import unnamed.HostInfo;
import unnamed.HostLifecycle;
import unnamed.HostLifecycleProvider;
import unnamed.SessionManager;

public class WebViewSDKLauncher implements HostLifecycleProvider {

    @Override
    public HostLifecycle getHostLifecycleCallback() {
        return new HostLifecycle() {
            @Override
            public void onStart(Application application, HostInfo hostInfo, ErrorCallback errorCallback) {
                // HostInfo and the ErrorCallback go unused; only the Application is passed on.
                WebViewSDK.onStart(application);
            }

            @Override
            public void onPostStart(Application context) {

            }

            @Override
            public void onUserLogon() {

                // On both login and logout the session is refreshed before the cookie step.
                SessionManager.getInstance().refresh();
                WacCookieManager.get().fillCookie();
            }

            @Override
            public void onUserLogout() {
                SessionManager.getInstance().refresh();
                WacCookieManager.get().clearCookie();
            }

            // Clears cookies without refreshing the session, unlike onUserLogout.
            public void onReset() {
                WacCookieManager.get().clearCookie();
            }

            public void onClearCache() {
            }
        };
    }
}
