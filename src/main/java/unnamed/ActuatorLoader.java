package unnamed;

import android.content.Context;

/**
 * Kept by the bank import status screen for its lifetime; holds only the application context.
 */
public class ActuatorLoader {

    private final Context context;

    public ActuatorLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
