/*
 * Stores a WacUserInfo in one file using MessagePack, writing through AtomicFile so a failed write
 * leaves the previous file in place. save and load are synchronized on the instance. The
 * package-private constructor lets tests use another file.
 */
package unnamed;

import android.support.annotation.VisibleForTesting;
import android.support.v4.util.AtomicFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.msgpack.MessagePack;

public final class UserInfoStorage {

    private final MessagePack msgPack = new MessagePack();
    private final AtomicFile storageFile;

    public static UserInfoStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserInfoStorage() {
        this(AccountUtils.getStorageFile("user_center"));
    }

    /**
     * Returns true only once finishWrite has run; any error rolls back the pending write with
     * failWrite and returns false.
     */
    synchronized boolean save(WacUserInfo data) {
        FileOutputStream output = null;
        try {
            output = storageFile.startWrite();
            msgPack.write(output, data);
            storageFile.finishWrite(output);
            return true;
        } catch (Throwable ignored) {
            if (output != null) {
                storageFile.failWrite(output);
            }
        } finally {
            IoUtils.closeQuietly(output);
        }
        return false;
    }

    /**
     * Returns null when the file is missing or cannot be decoded, since every error is swallowed.
     */
    synchronized WacUserInfo load() {
        FileInputStream input = null;
        WacUserInfo userInfo = null;
        try {
            input = storageFile.openRead();
            userInfo = msgPack.read(input, WacUserInfo.class);
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(input);
        }
        return userInfo;
    }

    /**
     * Use the Initialization On Demand Holder Idiom
     */
    static class InstanceHolder {
        private static final UserInfoStorage INSTANCE = new UserInfoStorage();
    }

    @VisibleForTesting
    UserInfoStorage(File file) {
        storageFile = new AtomicFile(file);
        // Registration lets MessagePack use WacUserInfo's @Message and @Index layout.
        msgPack.register(WacUserInfo.class);
    }
}
