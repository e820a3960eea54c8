/*
 * Turns elapsed time for a task into a progress level of at most 99, based on a status object.
 * update replaces the status and key of the single shared instance, so a level read afterwards
 * reflects the latest update. getCurrentLevel keeps a per-key start time in a TimerRegistry,
 * pauses and resumes it on certain statuses, and removes it on 888, 880 or 887. millisToLevel maps
 * milliseconds to levels that grow more slowly in each later band.
 */
package unnamed;

public class ProgressEstimator {

    public static ProgressEstimator instance;

    TaskStatus state;

    String key;

    TimerRegistry registry;

    private ProgressEstimator(TimerRegistry timerRegistry) {
        registry = timerRegistry;
    }

    /**
     * Creates the shared instance lazily without synchronization; each call overwrites the
     * previous key and status.
     */
    public static ProgressEstimator update(String key, TaskStatus state) {
        if (instance == null) {
            instance = new ProgressEstimator(new TimerRegistry());
        }
        instance.assign(state, key);
        return instance;
    }

    public TimerRegistry getRegistry() {
        return registry;
    }

    private void assign(TaskStatus state, String key) {
        this.state = state;
        this.key = key;
    }

    /**
     * Uses no timer. For 886 it measures from the status's parse start time; 888 or 887 give 99,
     * and any other status or a null status gives 0.
     */
    public int getLevel() {
        if (state == null) {
            return 0;
        }
        if (state.getStatus() == 888 || state.getStatus() == 887) {
            return 99;
        }
        if (state.getStatus() == 886) {
            return elapsedToLevel(System.currentTimeMillis() - state.getParseStartTime());
        }
        return 0;
    }

    /**
     * Unlike getLevel, this requires update to have set a status, because it calls getStatus
     * without a null check.
     */
    public int getCurrentLevel() {
        if (state.getStatus() == 888
                || state.getStatus() == 880
                || state.getStatus() == 887) {
            registry.remove(key);
            return 99;
        }
        TimeRecord timer = registry.getOrCreate(key);
        if (state.getStatus() == 885
                || state.getStatus() == 884
                || state.getStatus() == 883) {
            // For 885, 884 or 883 the timer pauses: the first such call records endTime, and later
            // calls keep returning the level at that moment, less the status's login query time.
            if (timer.duration == 0 && timer.endTime == 0) {
                timer.endTime = System.currentTimeMillis();
            }
            return millisToLevel(timer.endTime - timer.startTime - state.getStartLoginQueryTime());
        }
        if (timer.endTime != 0 && (state.getStatus() == 886 ||
                state.getStatus() == 882) && timer.duration == 0) {
            timer.duration = System.currentTimeMillis();
            timer.startTime = timer.startTime + timer.duration - timer.endTime;
            timer.duration = 0;
            timer.endTime = 0;
        }
        // Returns 0 only for status 889 with no login query time.
        if (state.getStartLoginQueryTime() > 0 || state.getStatus() != 889) {
            return millisToLevel(System.currentTimeMillis() - timer.startTime - state.getStartLoginQueryTime());
        }
        return 0;
    }

    public int elapsedToLevel(long diff) {
        return millisToLevel(diff);
    }

    /**
     * Under 10 s it adds one level per 500 ms (0 to 19). Under 60 s it is 20 plus one per second,
     * and under 120 s it is 70 plus one per 3 s. Under 300 s it is 90 plus one per 18 s, and
     * beyond that it is 99. For example, 45,000 ms gives (45000 − 10000) / 1000 + 20 = 55. A
     * negative input gives a negative level.
     */
    public int millisToLevel(long diff) {
        if (diff < 10 * 1000) {
            return (int) (diff / 500);
        }
        if (diff < 60 * 1000) {
            int next = ((int) diff - 10 * 1000) / 1000 + 20;
            return next >= 70 ? 70 : next;
        }
        if (diff < 120 * 1000) {
            int next = ((int) diff - 60 * 1000) / 3000 + 70;
            return next >= 90 ? 90 : next;
        }
        if (diff < 300 * 1000) {
            int next = ((int) diff - 120 * 1000) / 18000 + 90;
            return next >= 100 ? 99 : next;
        }
        return 99;
    }

}
