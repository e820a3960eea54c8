/*
 * Stores JSON strings under string keys in a fixed "baasdk" subfolder of the app cache directory
 * and reads them back, passing the file work to CacheFiles; writes run on a shared background
 * thread pool, while reads come back as an Observable.
 */
package unnamed;

import rx.Observable;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class  BaasCache {

    private static ExecutorService executor;
    static {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Fire-and-forget: the caller gets no result, and the success flag from saveCacheFile is
     * dropped.
     */
    public static void saveAsync(final String jsonData, final String key){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CacheFiles.saveCacheFile(jsonData, "baasdk", key);
            }
        });
    }

    public static <T> Observable<T> loadAsync(final Class<T> tClass, final String key){
        return CacheFiles.loadCacheAsync(tClass, "baasdk", key);
    }

    public static boolean hasStoredData() {
        File file = new File(AppContext.getContext().getCacheDir(), "baasdk");
        try {
            // A missing folder makes list() return null, and any thrown error is also reported as
            // false.
            return file.list() != null && file.list().length > 0;
        } catch (Throwable e) {
            return false;
        }
    }
}
