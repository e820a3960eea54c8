package unnamed;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;

/**
 * The main-thread scheduler under its short name: a() runs work on the Android main looper.
 */
public class bsz {

    private static final Scheduler MAIN = rx.schedulers.Schedulers.from(new java.util.concurrent.Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    public static Scheduler a() {
        return MAIN;
    }
}
