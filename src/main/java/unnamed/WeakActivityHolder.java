/*
 * Holds an Activity by weak reference, so the holder doesn't keep it alive, and reports whether a
 * given Activity is a different one.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有一个Activity，用于判断传入的Activity是否与持有的不同
 */
public class WeakActivityHolder {

    private WeakReference<Activity> activityRef;

    public WeakActivityHolder(Activity activity) {
        activityRef = (activity == null) ? null : new WeakReference<Activity>(activity);
    }

    public boolean isDifferentActivity(Activity activity) {
        Activity holderActivity = (activityRef != null) ? activityRef.get() : null;
        // A null argument, no stored activity and a collected one all count as different; only the
        // same live instance gives false.
        return activity == null || holderActivity == null || holderActivity != activity;
    }

}
