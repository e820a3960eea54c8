/*
 * Static holder for the module's shared state: the application context, host configuration and
 * error callback stored by init, plus one BacRemoteClient and one activity transition setup.
 * LifecycleBridge forwards host lifecycle events here. init runs on start, and postStart then
 * checks that the host registered the required links. getHostConfig returns null until init has
 * stored a HostInfo.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanrovan.sdk.bindcommon.R;

public class BindModule {

    /**
     * Slide-up enter and slide-down back animations, applied by LinkNavigator after each
     * successful link open.
     */
    private final static DelegatingAnimConfig animConfig = new DelegatingAnimConfig();

    private static boolean initialized;

    private static Context appContext;

    private static HostInfo hostConfig;

    private static ErrorCallback hostCallback;

    /**
     * Created when the class loads, so it uses BacRemoteClient's default URLs until its setters
     * change them.
     */
    private static final BacRemoteClient remoteClient = new BacRemoteClient();

    public static HostInfo getHostConfig() {
        return hostConfig;
    }

    public static BacRemoteClient getRemoteClient() {
        return remoteClient;
    }

    public static ActivityTransition getAnimConfig() {
        return animConfig;
    }

    /**
     * Stores the arguments as given; a later call replaces all three.
     */
    public static void init(Application application, HostInfo hostInfo, ErrorCallback errorCallback) {
        // 获取全局的Context
        appContext = application;
        hostConfig = hostInfo;
        hostCallback = errorCallback;
    }

    public static void postStart() {
        // 检查是否注册所有接入层需要实现的链接
        LinkNavigator.checkRegisteredLinks();
    }

    public static void onUserLogon() {
        onSessionChanged();
    }

    public static void onUserLogout() {
        onSessionChanged();
    }

    public static void onSessionChanged() {
    }

    /**
     * Sends every setter and apply call to an inner ActivityTransition preset with the module's
     * animations. When delegate is null, the superclass handles the call instead.
     */
    static class DelegatingAnimConfig extends ActivityTransition {

        private ActivityTransition delegate;

        public DelegatingAnimConfig() {
            delegate = new ActivityTransition();
            delegate.setBackAnimation(R.anim.bac_ban, R.anim.bac_slide_out_down)
                    .setEnterAnimation(R.anim.bac_slide_in_up, R.anim.bac_ban);
        }

        @Override
        public ActivityTransition setBackAnimation(int backEnterAnim, int backExitAnim) {
            // Returns the delegate rather than this wrapper, so further chained setters act on the
            // delegate directly.
            if (delegate != null) {
                return delegate.setBackAnimation(backEnterAnim, backExitAnim);
            } else {
                return super.setBackAnimation(backEnterAnim, backExitAnim);
            }
        }

        @Override
        public ActivityTransition setEnterAnimation(int enterAnim, int exitAnim) {
            if (delegate != null) {
                return delegate.setEnterAnimation(enterAnim, exitAnim);
            } else {
                return super.setEnterAnimation(enterAnim, exitAnim);
            }
        }

        @Override
        public void applyEnterTransition(Activity activity) {
            if (delegate != null) {
                delegate.applyEnterTransition(activity);
            } else {
                super.applyEnterTransition(activity);
            }
        }

        @Override
        public void applyBackTransition(Activity activity) {
            if (delegate != null) {
                delegate.applyBackTransition(activity);
            } else {
                super.applyBackTransition(activity);
            }
        }
    }
}
