/*
 * Builds an Intent from a Bundle2, through one callback method.
 */
package unnamed;

import android.content.Intent;

public interface IntentCallback {


    Intent callback(Bundle2 bundle);
}
