/*
 * Callback contract that hands an implementer an Activity once ready.
 */
package unnamed;

import android.app.Activity;

public interface ActivityListener {

    void onActivityReady(Activity activity);
}
