/*
 * Map of named TimeRecord timers that creates each one on first lookup and drops it on remove;
 * ProgressEstimator uses it to time each key.
 */
package unnamed;

import java.util.HashMap;

public class TimerRegistry {

    public HashMap<String, TimeRecord> timers;

    public TimerRegistry() {
        timers = new HashMap<>();
    }

    public TimeRecord getOrCreate(String key) {
        // A key that is absent or mapped to null gets a fresh record.
        if (timers.get(key) == null) {
            timers.put(key, new TimeRecord());
        }
        return timers.get(key);
    }

    public void remove(String key) {
        if (timers.get(key) == null) {
            return;
        }
        timers.remove(key);
    }

}
