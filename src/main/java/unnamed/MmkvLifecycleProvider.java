/*
 * Hooks the key-value store into the host lifecycle. MMKV is initialized on start, which has to
 * happen before any store is opened through MmkvStoreManager.
 */
package unnamed;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class MmkvLifecycleProvider implements HostLifecycleProvider {

    @Override
    public HostLifecycle getHostLifecycleCallback() {
        return new HostLifecycle() {
            @Override
            public void onStart(Application application, HostInfo hostInfo, ErrorCallback errorCallback) {
                MMKV.initialize(application);
            }

            @Override
            public void onUserLogon() {

            }

            @Override
            public void onUserLogout() {
                MmkvStoreManager.getInstance().getUserClearStore().clearAll();
                // Dropping the cached user store makes the next getUserStore call open a fresh
                // one.
                MmkvStoreManager.getInstance().resetUserStore();
            }

            @Override
            public void onPostStart(Application application) {

            }
        };
    }
}
