package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Scheduler;

/**
 * The main-thread scheduler.
 */
public class Schedulers {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
