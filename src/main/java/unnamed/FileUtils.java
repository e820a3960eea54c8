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

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
