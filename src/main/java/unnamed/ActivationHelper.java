/*
 * Sends an activation report through CreditCardApi when asked, unless the app profile's boolean
 * "Activation" is true. The application is checked through CommonUtils.requireNonNull, and its
 * user profile is read once at construction.
 */
package unnamed;

import com.lanrovan.creditcardmgr.app.ApplicationLike;

public class ActivationHelper {

    private final ApplicationLike application;
    private final UserProfileCache userProfile;

    public ActivationHelper(ApplicationLike application) {
        this.application = CommonUtils.requireNonNull(application);
        this.userProfile = this.application.getUserProfile();
    }

    /**
     * Runs the activation unless the app profile marks it as done.
     */
    public void activateIfNeeded() {
        // A missing key reads as false, so activation is tried on every call until true is stored.
        if (AppGlobals.getAppProfile().getBoolean("Activation", false))
            return;
        // Any Throwable, errors included, is printed and swallowed, so callers carry on.
        try {
            runActivation();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void onInit() {

    }

    public void onRelease() {

    }

    private void runActivation() {
        CreditCardApi.getInstance(AppGlobals.getContext()).reportActivation();
    }
}
