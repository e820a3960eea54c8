/*
 * Hooks authorization into the host lifecycle. The start callbacks do nothing; logon subscribes
 * the config topics again and sets the topic bus callback to null; logout drops the
 * authorization-list subscription and deletes the cached authorizations.
 */
package unnamed;

import android.app.Application;

/**
 * 授权SDK启动接口
 */
public class AuthSDKLauncher implements HostLifecycleProvider {
    @Override
    public HostLifecycle getHostLifecycleCallback() {

        return new HostLifecycle() {
            @Override
            public void onStart(Application application, HostInfo hostInfo, ErrorCallback errorCallback) {
            }

            @Override
            public void onPostStart(Application application) {
            }

            @Override
            public void onUserLogon() {
                AuthManager.getInstance().subscribeAuthTopics();
                AppServices.getInstance().getTopicBus().setCallback(null);
            }

            @Override
            public void onUserLogout() {
                AuthManager.getInstance().unsubscribeAuthTopics();
                AuthConfigManager.getInstance().clear();
            }
        };
    }
}
