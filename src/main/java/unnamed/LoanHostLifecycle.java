/*
 * Gives the host this module's lifecycle callbacks. On start it initializes the SDK, adds the
 * re-entry URL interceptor to the web view middleware and registers the refresh-and-close JS
 * handler under its call name. On logout it clears the file cache, and each call to
 * getHostLifecycleCallback returns a new callback object.
 */
package unnamed;

import android.app.Application;

import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.middleware.MiddlewareManager;

/**
 * HostLifecycle
 */
public class LoanHostLifecycle implements HostLifecycleProvider {

    @Override
    public HostLifecycle getHostLifecycleCallback() {
        return (new HostLifecycle() {
            @Override
            public void onStart(Application application, HostInfo hostInfo, ErrorCallback errorCallback) {
                SdkInitializer.init(application);
                MiddlewareManager.get().push(new LoanInputAgainInterceptor());

                //注册新的JsCallHandler
                JsCallerHandlerManager.register("ccm_go_to_loan_detail", new RefreshCloseJsHandler());

            }

            @Override
            public void onPostStart(Application application) {

            }

            @Override
            public void onUserLogon() {

            }

            @Override
            public void onUserLogout() {

                // Any exception from clearing the cache is only printed, so it does not propagate
                // into the host's logout flow.
                try {
                    FileCache2.getInstance(HostSdkManager.getInstance().getContext()).clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
