package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The user's avatar on this device: the picture file and the address it came from.
 */
public class ImageCache2 {

    private static final String PREFS = "lr_avatar";

    public static File getAvatarFile() {
        return new File(LoginHelper.getContext().getFilesDir(), "avatar.jpg");
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static void saveAvatarUrl(String url) {
        LoginHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("url", url).apply();
    }

    public static String getAvatarUrl() {
        return LoginHelper.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("url", null);
    }

    /**
     * Forgets the avatar at logout: the file and its address.
     */
    public static void clear() {
        getAvatarFile().delete();
        saveAvatarUrl(null);
    }
}
