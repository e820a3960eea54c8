/*
 * Contract for objects that supply a non-null Navigator.
 */
package unnamed;

import android.support.annotation.NonNull;

public interface Navigable {
    @NonNull
    Navigator getNavigator();
}
