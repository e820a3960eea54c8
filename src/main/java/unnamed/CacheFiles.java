/*
 * Keeps JSON strings as Base64 text in files under a named folder of the app cache directory, each
 * file named by the MD5 hex of its key, and reads them back into objects with Gson. Saving and
 * reading report failure as false or null instead of throwing, and loadCacheAsync wraps the read
 * in an Observable that runs on an IO thread and delivers on the main thread.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import android.text.TextUtils;

import com.google.gson.Gson;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import rx.schedulers.Schedulers;

/**
 * 执行缓存文件操作
 */
public class CacheFiles {

    /**
     * 保存数据到文件中
     */
    public static boolean saveCacheFile(String jsonData,  final String cacheDir, String key) {
        // An empty payload or key is rejected before any disk access.
        if (TextUtils.isEmpty(jsonData) || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            String encodeStr = Base64Encoder2.encode(jsonData.getBytes());
            byte[] saveBytes = encodeStr.getBytes();
            File dir = new File(AppContext.getContext().getCacheDir(), cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Hashing the key gives a fixed-length file name for any key string, and the same key
            // always maps to the same file, which is how readCacheFile finds it again.
            File file = new File(dir, md5(key));
            return FileDirs.writeBytes(saveBytes, file);
        } catch (Throwable e) {
            return false;
        }
    }

    public static <T> Observable<T> loadCacheAsync(final Class<T> tClass, final String cacheDir, final String key){
        Preconditions2.checkArgument(tClass != null,"eClass can't be null !");
        Preconditions2.checkArgument(!TextUtils.isEmpty(key), "saveKey can't be empty !");

        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // A missing or unreadable file still produces exactly one onNext carrying null,
                // followed by completion, so subscribers must handle null rather than an error.
                T cacheObject = null;
                try{
                    cacheObject = readCacheFile(tClass, cacheDir, key);
                }catch (Throwable e){ }
                subscriber.onNext(cacheObject);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从文件中读取出来
     */
    public static <E> E readCacheFile(Class<E> eClass, String cacheDir, String key) {
        if (eClass == null || TextUtils.isEmpty(key)) {
            return null;
        }
        FileInputStream fin = null;
        try {
            File dir = new File(AppContext.getContext().getCacheDir(), cacheDir);
            File file = new File(dir, md5(key));
            fin = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(fin));
            String line;
            StringBuilder sb = new StringBuilder();
            // Line breaks are dropped while joining, so the decoder receives one continuous
            // string.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String jsonData = new String(Base64Encoder2.decode(sb.toString()));
            return (E) new Gson().fromJson(jsonData, eClass);
        }
        catch (Throwable e) {
            return null;
        }
        finally {
            Preconditions2.closeQuietly(fin);
        }
    }

    private static String md5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, high nibble first; for example 0x0a becomes
                // "0a", which keeps the digest at 32 characters.
                builder.append(Integer.toHexString((b >> 4) & 0xf));
                builder.append(Integer.toHexString(b & 0xf));
            }
            return builder.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider, the key itself is used as the file name.
            return str;
        }
    }
}
