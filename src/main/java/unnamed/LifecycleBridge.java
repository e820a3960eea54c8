/*
 * Gives the host a lifecycle callback that forwards start, post-start, logon and logout to
 * BindModule's static methods. A new callback object is created on each call, but every one of
 * them acts on the same static state.
 */
package unnamed;

import android.app.Application;

public class LifecycleBridge implements HostLifecycleProvider {
    @Override
    public HostLifecycle getHostLifecycleCallback() {
        return new HostLifecycle() {
            @Override
            public void onStart(Application application, HostInfo env, ErrorCallback hostCallback) {
                BindModule.init(application, env, hostCallback);
            }

            @Override
            public void onPostStart(Application application) {
                BindModule.postStart();
            }

            @Override
            public void onUserLogon() {
                BindModule.onUserLogon();
            }

            @Override
            public void onUserLogout() {
                BindModule.onUserLogout();
            }
        };
    }
}
