/*
 * Small static helpers: a storage-state check, a null-safe emptiness test, and a null guard that
 * returns its argument.
 */
package unnamed;

import android.os.Environment;

import java.util.Collection;

public class CommonUtils {
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // The comparison ignores case, and a null state counts as not mounted.
        return null != state && state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
}
