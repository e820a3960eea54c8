package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept in files.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean writeObject(String path, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            new File(path).delete();
            return false;
        }
    }

    /** The object read from the file, or null when it is missing or of another type. */
    public static <T> T readObject(String path, Class<T> type) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            Object object = in.readObject();
            return type.isInstance(object) ? type.cast(object) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The signed-in user's text file of that name, as the app's file store keeps it. */
    public static String read(android.content.Context context, String name) {
        return EncodedFileStore.readUserFile(context, name);
    }

    /** Makes the file's folder and an empty file, so a picture can be written there. */
    public static void prepareFile(String path) throws java.io.IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.createNewFile();
    }

    /** Writes the bitmap as JPEG, lowering the quality until it fits in maxBytes. */
    public static void saveBitmap(android.graphics.Bitmap bitmap, String path, int maxBytes) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality > 10);
        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
