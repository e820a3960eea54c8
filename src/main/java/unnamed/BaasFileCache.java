/*
 * Saves and loads objects in one fixed cache subdirectory through MessagePackCache, and reports
 * whether that subdirectory exists under the app's base directory.
 */
package unnamed;

import rx.Observable;
import java.io.File;

public class BaasFileCache {

    private static final String FILE_DIR = "baasdk";

    public static boolean saveToCache(Object data, String fileName) {
        return MessagePackCache.saveObject(data, FILE_DIR, fileName);
    }

    public static <T> Observable<T> loadFromCache(final Class<T> classOfT, String file) {
        return MessagePackCache.loadObjectAsync(classOfT, FILE_DIR, file);
    }

    public static boolean isCacheValid() {
        File f = new File(FileDirs.getBaseDir(AppContext.getContext()), FILE_DIR);
        try {
            // Only the directory's existence is checked; any throwable raised by the check is
            // reported as no cache.
            return f.exists();
        } catch (Throwable e) {
            return false;
        }
    }

}
