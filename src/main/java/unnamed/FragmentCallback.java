/*
 * Builds a support-library Fragment from a Bundle2, through one callback method.
 */
package unnamed;

import android.support.v4.app.Fragment;

public interface FragmentCallback {


    Fragment callback(Bundle2 bundle);
}
