/*
 * Reads the app's version name and stores it in default shared preferences to detect upgrades.
 * Hashes files into lowercase hex and scans the native library folder and the assets for names
 * that match a fixed list. checkAppVersionChanged builds on getVersionName. getFileSha256 runs
 * through getFileDigest, computeDigest and toHex. isProtected joins the two recursive scans.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageUtils {

    /**
     * Returns null instead of throwing when the package manager or package info is missing or the
     * lookup fails, so callers must handle null.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return null;
        }

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (null == packageInfo) {
                return null;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /**
     * Returns true on the first run, when no version is stored, and whenever the version name
     * differs, storing the new name so the next call returns false. For example, stored 1.0
     * against current 1.1 returns true and saves 1.1. A null version name returns false and stores
     * nothing.
     */
    public static boolean checkAppVersionChanged(Application app) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        String newVersion = getVersionName(app);
        if (newVersion == null) return false;

        String oldVersion = prefs.getString("last_app_version", null);
        if (oldVersion != null && oldVersion.equals(newVersion)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_app_version", newVersion);
        // commit writes synchronously, so the new version is saved before true is returned.
        editor.commit();

        return true;
    }

    public static String getFileSha256(String filename) {
        return getFileDigest(filename, "SHA-256");
    }

    /**
     * A missing file returns an empty string, while a read failure or an unknown algorithm in
     * computeDigest returns null.
     */
    public static String getFileDigest(String filename, String algorithm) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(filename));
        } catch (FileNotFoundException ex) {
            return "";
        }

        return computeDigest(inputStream, algorithm);
    }

    /**
     * Reads the whole stream in 1024-byte chunks and closes it on every path. algorithm must be a
     * name MessageDigest accepts, such as SHA-256.
     */
    public static String computeDigest(InputStream inputStream, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);

            // 读入数据
            int numRead = 0;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream; a zero-length read just loops again.
            do {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    md.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            String hexDigest = toHex(md.digest());
            inputStream.close();
            return hexDigest;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    /**
     * Pads each byte to two lowercase hex digits. For example, 0x0a becomes 0a and 0xff becomes
     * ff, so a SHA-256 digest gives 64 characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer md5String = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int val = bytes[i] & 0xff;
            if (val <= 0xf) {
                md5String.append('0');
            }
            md5String.append(Integer.toHexString(val));
        }
        return md5String.toString();
    }

    /**
     * Name fragments matched against asset file names; the native library scan checks only the
     * first two.
     */
    private static final String protectorLibs[] = new String[]{
            "jiagu.so", "shella.so", "libijmDataEncryption.so", "ijiami.ajm", "libexec.so"
    };

    /**
     * True if either the native library folder or the asset tree holds a matching name. The asset
     * tree is scanned from its root, which is the empty path.
     */
    public static boolean isProtected(Context context) {
        return hasNativeProtectionLib(context) || hasProtectionAsset(context.getAssets(), "");
    }

    public static boolean hasNativeProtectionLib(Context context) {
        return hasProtectionLibIn(context.getApplicationInfo().nativeLibraryDir);
    }

    /**
     * Depth-first walk that returns true at the first entry whose name contains one of the first
     * two fragments, and otherwise descends into subfolders. An empty or missing path returns
     * false.
     */
    public static boolean hasProtectionLibIn(String libraryDir) {
        if (TextUtils.isEmpty(libraryDir)) {
            return false;
        }

        File libDir = new File(libraryDir);
        if (!libDir.exists()) {
            return false;
        }

        String libs[] = libDir.list();
        for (String lib : libs) {
            if (lib.contains("jiagu.so") || lib.contains("shella.so")) {
                return true;
            } else if (new File(libDir, lib).isDirectory()) {
                if (hasProtectionLibIn(new File(libDir, lib).getPath())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Recursive walk of the asset tree. Each name is checked against every fragment before the
     * walk descends into it. An IOException while listing returns false.
     */
    public static boolean hasProtectionAsset(AssetManager assets, String path) {
        try {
            if (null == assets) return false;

            String files[] = assets.list(path);
            for (String file : files) {
                for (String assetFile : protectorLibs) {
                    if (file.contains(assetFile)) {
                        return true;
                    }
                }

                // At the root the path is empty, so the child is listed by its bare name instead
                // of with a leading separator.
                if (!TextUtils.isEmpty(path)) {
                    file = path + File.separator + file;
                }
                if (hasProtectionAsset(assets, file)) {
                    return true;
                }
            }

            return false;
        } catch (IOException e) {
        }

        return false;
    }

}
