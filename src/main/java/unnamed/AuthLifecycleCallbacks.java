/*
 * Reacts to each activity resume in two steps keyed by the page name from NodeUtil. It shows the
 * bind-auth dialog once for the page stored in AuthManager.sourceId, then hands any auth data
 * returned for that page to AuthDataFactory. Every other lifecycle callback does nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrovan.android.auth.view.BindAuthDialog;

public class AuthLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String pageName = NodeUtil.getActivityPageName(activity);
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // sourceId is reset to an empty string right after showing, so a later resume of the same
        // page does not show the dialog again.
        if (pageName.equals(AuthManager.getInstance().sourceId)) {
            BindAuthDialog dialog = new BindAuthDialog();
            dialog.show(activity.getFragmentManager(), pageName);
            AuthManager.getInstance().sourceId = "";
        }
        AuthData authData = AuthManager.getInstance().unregister(pageName);
        // A null result means nothing is returned for this page and handling is skipped.
        if (authData == null) {
            return;
        }
        AuthDataFactory.handle(activity, authData, pageName);
    }

    @Override
    public void onActivityPaused(Activity activity) {
       
    }

    @Override
    public void onActivityStopped(Activity activity) {
        
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
       
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        
    }
}
