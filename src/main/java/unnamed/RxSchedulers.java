package unnamed;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** The schedulers the app runs its work on. */
public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return bsz.a();
    }

    public static Scheduler scheduler() {
        return Schedulers.io();
    }
}
