/*
 * Finds the Navigator for an activity or a fragment. A Navigable host supplies its own. Any other
 * host falls back to the store kept by the retained HolderFragment attached to it.
 */
package unnamed;

import android.arch.lifecycle.HolderFragment;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelLookup {

    @MainThread
    @NonNull
    public static Navigator of(@NonNull final FragmentActivity fragmentActivity) {
        if (fragmentActivity instanceof Navigable) {
            return ((Navigable) fragmentActivity).getNavigator();
        }
        // holderFragmentFor finds or adds a retained headless fragment on this activity, and the
        // ViewModelStore it holds survives configuration changes.
        final HolderFragment holderFragment = HolderFragment.holderFragmentFor(fragmentActivity);
        return holderFragment.getViewModelStore();
    }

    @MainThread
    @NonNull
    public static Navigator of(@NonNull final Fragment fragment) {
        if (fragment instanceof Navigable) {
            return ((Navigable) fragment).getNavigator();
        }
        final HolderFragment holderFragment = HolderFragment.holderFragmentFor(fragment);
        return holderFragment.getViewModelStore();
    }
}
