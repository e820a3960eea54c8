// Stand-in for ViewModelProviders of the lifecycle extensions library (its AAR's dependencies do not resolve): the served ViewModelProvider over the activity's own ViewModelStore.
package android.arch.lifecycle;

import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {

    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }
}
