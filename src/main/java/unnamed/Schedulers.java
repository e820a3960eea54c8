package unnamed;

import rx.Scheduler;

/**
 * The main-thread scheduler (as bsz).
 */
public class Schedulers {

    public static Scheduler mainThread() {
        return bsz.a();
    }
}
