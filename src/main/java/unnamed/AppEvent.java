/*
 * Event holding an activity and an integer type; only the type is readable, and
 * AppForegroundMonitor switches on it.
 */
package unnamed;

import android.app.Activity;

public class AppEvent {
    private Activity activity;
    private int eventType;

    public AppEvent(Activity activity, int eventType) {
        this.activity = activity;
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
