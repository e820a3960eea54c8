/*
 * Route result carrying an Intent that RouterHelper and LegacyLinkOpener start.
 */
package unnamed;

import android.content.Intent;

public class IntentResult implements RouteResult {

    public final Intent intent;

    public IntentResult(Intent intent) {
        this.intent = intent;
    }
}
