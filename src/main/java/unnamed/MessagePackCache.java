/*
 * Saves and reads objects as MessagePack files under the app cache directory. saveKey names a
 * subdirectory, and saveName is hashed with MD5 to form the file name, so the same pair always
 * maps to the same file. Each save or load first registers the class with one shared MessagePack
 * instance. Failures come back as false or null instead of exceptions. loadObjectAsync runs
 * loadObject on the IO scheduler and delivers its result on the main thread.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.msgpack.MessagePack;

import rx.schedulers.Schedulers;

/**
 * msgpack缓存类，用于提供msgpack序列化和反序列化的接口。
 */

public class MessagePackCache {

    private static final MessagePack messagePack = new MessagePack();

    public static MessagePack getMessagePack(){ return messagePack;}

    public static boolean saveObject(Object obj, String saveKey, String saveName) {
        if ((obj != null) && !TextUtils.isEmpty(saveName)) {
            try {
                // Registration lets the shared MessagePack build its template for the class before
                // writing; reading does the same with eClass.
                messagePack.register(obj.getClass());
                byte[] objStr = messagePack.write(obj);
                File cacheDir = new File(AppContext.get().getCacheDir(), saveKey);
                if (!cacheDir.exists()) cacheDir.mkdirs();
                File cacheFile = new File(cacheDir, md5(saveName));
                return FileDirs.writeBytes(objStr, cacheFile);
            } catch (Throwable throwable) {
                return false;
            }
        }
        return false;
    }

    /**
     * 读取缓存数据
     */
    public static <E> E loadObject(Class<E> eClass, String saveKey, String saveName) {
        if ((eClass != null) && !TextUtils.isEmpty(saveName)) {
            FileInputStream fileInputStream = null;
            try {
                messagePack.register(eClass);
                File cacheDir = new File(AppContext.get().getCacheDir(), saveKey);
                File cacheFile = new File(cacheDir, md5(saveName));
                // A missing file throws here and is caught, so a cache miss and a damaged file
                // both return null.
                fileInputStream = new FileInputStream(cacheFile);
                return messagePack.read(fileInputStream, eClass);
            } catch (Throwable throwable) {
                return null;
            } finally {
                // Runs on every path, including when the file was never opened and the stream is
                // still null.
                Preconditions2.closeQuietly(fileInputStream);
            }
        }
        return null;
    }

    /**
     * Returns a 32-character lowercase hex digest of the string's default-charset bytes, or the
     * raw string if MD5 is unavailable.
     */
    private static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] bs = md.digest();
            StringBuilder result = new StringBuilder();
            for (int offset : bs) {
                // Masking with 0xf after the shift keeps sign-extended negative bytes correct:
                // byte -1 (0xff) gives "f" and "f".
                result.append(Integer.toHexString(offset >> 4 & 0xf));
                result.append(Integer.toHexString(offset & 0xf));
            }
            return result.toString().toLowerCase();

        } catch (NoSuchAlgorithmException e) {
        }
        return string;
    }

    /**
     * 异步读取缓存数据
     */
    public static <T> Observable<T> loadObjectAsync(final Class<T> eClass, final String saveKey, final String saveName) {
        // Both arguments are checked when the method is called, not on subscribe.
        Preconditions2.checkArgument(eClass != null, "eClass can't be null !");
        Preconditions2.checkArgument(!TextUtils.isEmpty(saveName), "saveKey can't be empty !");
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriberObject) {
                Subscriber<? super T> subscriber = (Subscriber<? super T>) subscriberObject;
                T o = null;
                try {
                    o = loadObject(eClass, saveKey, saveName);
                } catch (Throwable throwable) {

                }
                // Always emits exactly one item, null on a miss or failure, and then completes;
                // onError is never called.
                subscriber.onNext(o);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
