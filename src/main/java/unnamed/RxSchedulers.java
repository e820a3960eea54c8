package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Scheduler;
import rx.schedulers.Schedulers;

import java.util.concurrent.Executors;

/** The schedulers the app runs its work on. */
public class RxSchedulers {

    private static final Scheduler SERIAL = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * One thread, so what is put on it runs in turn: BankBindLoader's loops and the fields that
     * start and stop them rely on that.
     */
    public static Scheduler scheduler() {
        return SERIAL;
    }
}
