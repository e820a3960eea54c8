/*
 * Initializes the download subsystem once per process. The first init call stores the application
 * context and, only in the main process, restores saved download tasks on an IO thread. Later
 * calls are ignored because the flag is checked and set under the class lock.
 */
package unnamed;

import android.content.Context;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DownloadInitializer {

    private static boolean initialized = false;

    private static Context appContext;

    public static synchronized void init(Context context) {
        if(!initialized) {
            initialized = true;
            appContext = context.getApplicationContext();
            if(SystemInfo.isMainProcess(context)) {
                Observable.create(InitAction.getInstance())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SimpleSubscriber());
            }

        }
    }

}
