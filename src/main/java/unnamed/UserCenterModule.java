/*
 * Provides the host lifecycle hooks for the user center. Only onStart does any work: it calls
 * initUserCenter, whose body is empty, and logs "initUserCenter" at verbose level under the tag
 * "ccmlogin". The other callbacks are empty.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * 用户中心接口
 */
@SuppressWarnings("unused")
public class UserCenterModule implements HostLifecycleProvider {
    public UserCenterModule() {
    }

    @Override
    public HostLifecycle getHostLifecycleCallback() {
        // Each call returns a new callback instance.
        return new HostLifecycle() {
            @Override
            public void onPostStart(Application application) {

            }

            @Override
            public void onStart(Application application, HostInfo hostInfo, ErrorCallback errorCallback) {
                initUserCenter();
                Log.v("ccmlogin","initUserCenter");
            }

            @Override
            public void onUserLogon() {

            }

            @Override
            public void onUserLogout() {

            }
        };
    }

    /**
     * Public static and mutable, and not read anywhere in this class.
     */
    public static String baseUrl = "https://user-center.example";

    private static void initUserCenter() {
    }

}
