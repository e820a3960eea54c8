/*
 * Supplies an Android Context and whether debug mode is on.
 */
package unnamed;

import android.content.Context;

public interface ContextProvider {

    Context getContext();

    boolean isDebugMode();
}
