/*
 * Forwards onActivityReady to a replaceable delegate and does nothing while no delegate is set, so
 * one listener can be registered once and its target swapped later.
 */
package unnamed;

import android.app.Activity;

public class DelegatingActivityCallback implements ActivityListener {

    private ActivityListener delegate;

    public void setDelegate(ActivityListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityReady(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityReady(activity);
        }
    }
}
