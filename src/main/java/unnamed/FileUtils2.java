package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files for photos the web pages take or pick, in the app's external pictures folder.
 */
public class FileUtils2 {

    public static File getFile(String name) {
        File dir = AppGlobals.getContext().getExternalFilesDir("Pictures");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, name);
    }

    public static File createFile(String name) {
        return getFile(name);
    }

    /**
     * Copies the content behind uri into file; false when anything fails.
     */
    public static boolean copyToFile(Context context, Uri uri, File file) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
