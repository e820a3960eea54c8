package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The authorisation SDK's files: the user's grants and the page-to-subject table, kept in the
 * app's files dir, and the subject table shipped as an asset.
 */
public class AuthFileUtil {

    private static File dir() {
        File dir = new File(HostSdkManager.getInstance().getContext().getFilesDir(), "auth");
        dir.mkdirs();
        return dir;
    }

    public static String getAuthorizationFilePath() {
        return new File(dir(), "authorizations").getPath();
    }

    public static String getSubjectFilePath() {
        return new File(dir(), "subject").getPath();
    }

    /** The file's text, or null when it can't be read. */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(byte[] data, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            Logger2.error("AuthFileUtil", "write " + path, e);
        }
    }

    /** The asset's text, or null when the app ships none under that name. */
    public static String readAsset(String name) {
        Context context = HostSdkManager.getInstance().getContext();
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
