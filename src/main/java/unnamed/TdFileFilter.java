/*
 * Singleton filename filter that accepts only names ending in .td; DownloadPaths uses it to list
 * saved task records.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class TdFileFilter implements FilenameFilter {
    private static final TdFileFilter INSTANCE = new TdFileFilter();

    private TdFileFilter() {

    }

    public static FilenameFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".td");
    }
}
