/*
 * Resolves a cache directory under the external storage root when storage is mounted, or under the
 * app's internal files directory otherwise, and creates it on first use.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class CacheDirs {
    private static final String photoDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/acme/creditcardmgr/photos";

    public static File getCacheDir() {
        File baseDir = CommonUtils.isExternalStorageMounted()
                ? Environment.getExternalStorageDirectory()
                : AppGlobals.getContext().getFilesDir();

        File cacheDir = new File(baseDir, "/acme/creditcardmgr/cache");

        if (!cacheDir.exists()) {
            boolean created = cacheDir.mkdirs();
            if (!created) {
                // A failed mkdirs returns null, so callers must handle a missing directory.
                cacheDir = null;
            }
        }

        return cacheDir;
    }
}
