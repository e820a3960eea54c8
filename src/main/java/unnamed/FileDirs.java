package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the app's stores.
 */
public class FileDirs {

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Writes the bytes as the whole file, making its folder first; false when that fails.
     */
    public static boolean writeBytes(byte[] bytes, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The app's private files folder: root of the SDK caches and config stores. */
    public static File getRootDir(Context context) {
        return context.getFilesDir();
    }

    /** The base folder of the config and cache stores, made if absent. */
    public static File getBaseDir(Context context) {
        File dir = new File(getRootDir(context), "base");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Reads the whole file; a read failure is thrown unchecked. */
    public static byte[] readBytes(File file) {
        try {
            return readBytes(new FileInputStream(file));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The whole file at the path as UTF-8 text; a read failure is thrown unchecked. */
    public static String readFile(String path) {
        return new String(readBytes(new File(path)), java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * Copies the file; false when it could not be read or written.
     */
    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return writeBytes(readBytes(in), to);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file, or the directory with all it holds.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
