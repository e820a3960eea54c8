/*
 * Writes a byte array to a path through AtomicFile, creating missing parent directories first, and
 * returns true on success or false after rolling back on any Throwable.
 */
package unnamed;

import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;

public class FileWriter2 {

    /***
     * 将内存中的二进制数据流dump磁盘
     * @param bytes 二进制数据
     * @param path 文件路径
     */
    public static boolean write(byte[] bytes, String path) {

        File file = new File(path);
        // The result of mkdirs is not checked; if the directory cannot be made, startWrite fails
        // and the method returns false.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // AtomicFile writes to a temporary file and only replaces the target in finishWrite, so a
        // failed write leaves the old content in place.
        AtomicFile atomicFile = new AtomicFile(file);
        FileOutputStream fos = null;
        try {
            fos = atomicFile.startWrite();
            fos.write(bytes);
            atomicFile.finishWrite(fos);
            return true;
        } catch (Throwable e) {
            // ignore
            atomicFile.failWrite(fos);
        }
        // Reached only after failWrite has discarded the partial output.
        return false;
    }
}
