/*
 * Supplies the host lifecycle hooks of the email login module. onStart refreshes the web email
 * list, starts ErBoundEmailService, adds the web login interceptor, registers five JS bridge
 * handlers by name and then records the already synced emails. onUserLogon starts the service
 * again and refreshes the list. onUserLogout clears the import states and then the whole
 * PreferenceCache.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.lanrovan.android.sdkemaillogin.service.ErBoundEmailService;

public class EmailLoginConfig implements HostLifecycleProvider {

    @Override
    public HostLifecycle getHostLifecycleCallback() {
        // A new anonymous lifecycle object is built on each call, and it shares no fields between
        // calls.
        return new HostLifecycle() {
            @Override
            public void onStart(Application app, HostInfo hostInfo,
                    ErrorCallback errorCallback) {
                EmailListCache.refreshWebEmailList();
                final Intent intent = new Intent(HostSdkManager.getInstance()
                        .getContext(),
                        ErBoundEmailService.class);
                HostSdkManager.getInstance()
                        .getContext()
                        .startService(intent);

                // Pushed on each onStart, so calling onStart twice adds the interceptor twice.
                MiddlewareManager.get()
                        .push(new WebEmailLoginInterceptor());
                // The first argument is the name the web page's JS calls; each name maps to one
                // handler.
                JsCallerHandlerManager.register("ccm_point",
                        new StoreParamHandler());
                JsCallerHandlerManager.register("push_email",
                        new EmailLoginHandler());
                JsCallerHandlerManager.register("error_login_email",
                        new EmailLoginCancelHandler());
                JsCallerHandlerManager.register("save_temp_pwd",
                        new SaveEmailAccountHandler());
                JsCallerHandlerManager.register("ccm_mailInfo",
                        new EmailLoginInfoHandler());
                //记录下现有已同步的邮箱
                EmailImportManager.getInstance()
                        .markSyncedEmails();
            }

            @Override
            public void onPostStart(Application app) {

            }

            @Override
            public void onUserLogon() {
                // Uses HostSdkManager's context, not the Application passed to onStart, so that
                // context must already be set when the user logs on.
                final Intent intent = new Intent(HostSdkManager.getInstance()
                        .getContext(),
                        ErBoundEmailService.class);
                HostSdkManager.getInstance()
                        .getContext()
                        .startService(intent);
                EmailListCache.refreshWebEmailList();
            }

            @Override
            public void onUserLogout() {
                EmailImportManager.getInstance()
                        .clearStates();
                // Runs after clearStates; it also empties the keys AppHost reads, such as
                // "now_tid" and "web_email_list_1".
                PreferenceCache.clear();
            }
        };
    }
}
