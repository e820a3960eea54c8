/*
 * Finds config directories under FileDirs' base directory and picks the newest versioned child. A
 * versioned child is named like "core-7": the name and the version are the two parts around a
 * single hyphen.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class ConfigFileUtils {

    public static File getConfigDir(Context context, String dirName){
        // A null or empty name fails at once with a NullPointerException, before any file is
        // touched.
        if (dirName == null || dirName.isEmpty())
            throw new NullPointerException("name is required");
        File configDir = new File(FileDirs.getBaseDir(context), dirName);
        // An existing directory is reused as it is; if mkdirs fails, this throws instead of
        // returning a directory that does not exist.
        if (!configDir.exists() && !configDir.mkdirs()) {
            throw new RuntimeException(dirName + " config dir create failed");
        }
        return configDir;
    }

    public static File getLatestVersionDir(File rootDir) {

        if (rootDir == null || !rootDir.exists())
            return null;

        String[] children = rootDir.list();
        String latestVersion = null;
        int maxVs = -1;
        if (children != null && children.length != 0) {
            for (String name : children) {
                int vs = parseVersion(name);
                // Only a strictly higher version replaces the pick, so on a tie the first name
                // listed wins. For example, "core-3", "core-12" and "x" yield core-12, and "x"
                // (version -1) is skipped.
                if (vs != -1 && vs > maxVs) {
                    maxVs = vs;
                    latestVersion = name;
                }
            }
        }
        if (latestVersion != null) {
            return new File(rootDir, latestVersion);
        }
        return null;
    }

    /**
     * Returns -1 unless the name splits into exactly two parts and the second part is an integer.
     * "core-12" gives 12, while "core-a-1" and "core-x" give -1.
     */
    public static int parseVersion(String name) {
        String[] parts = name.split("-");
        if (parts.length == 2) {
            try {
                int version = Integer.valueOf(parts[1]);
                return version;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns null unless the name splits into exactly two parts; "core-12" gives "core".
     */
    public static String parseName(String name) {
        String[] parts = name.split("-");
        if (parts.length == 2) {
            return parts[0];
        }
        return null;
    }

}
