package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started screens; when the last one stops (the app went to the background) a
 * patch result still pending is handed to the result service, which restarts the process on it.
 */
class PatchLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            PatchManager.getInstance().runPendingResultService();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
