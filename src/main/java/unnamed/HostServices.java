/*
 * Services a host exposes: toasts by resource or text, user profile, control center and Context.
 */
package unnamed;

import android.content.Context;

public interface HostServices {

    void showToast(int res);

    void showToast(String msg);

    UserProfileCache getUserProfile();
    AppInitializer getControlCenter();

    /**
     * 返回 context
     */
    Context getContext();
}
