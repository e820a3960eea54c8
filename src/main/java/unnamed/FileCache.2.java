package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Key-value store with one file per key in a directory. It supports optional expiry headers and
 * least-recently-used eviction by file count and total size. Instances are shared per directory
 * and process.
 */
public class FileCache {

    /**
     * Keyed by absolute directory path plus "_" and the process id.
     */
    private static Map<String, FileCache> instances = new HashMap<String, FileCache>();
    private DiskStorage storage;

    /**
     * 获取默认文件缓存目录实例
     */
    public static FileCache getCache(Context context) {
        return getNamedCache(context, "BAAACache");
    }

    /**
     * 获取自定义文件缓存目录实例
     * cacheName 自定义缓存文件目录
     */
    public static FileCache getNamedCache(Context context, String cacheName) {
        // Caps the cache at 50000000 bytes, with the file count limited only by Integer.MAX_VALUE.
        return getCacheInDir(new File(context.getCacheDir(), cacheName), 50000000L, Integer.MAX_VALUE);
    }

    public static FileCache getCacheInDir(File dir, long maxSize, int maxCount) {
        FileCache result = instances.get(dir.getAbsoluteFile() + getProcessSuffix());
        if (result == null) {
            result = new FileCache(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + getProcessSuffix(), result);
        }
        return result;
    }

    /**
     * Gives, e.g., "_1234", so each process keeps its own instance.
     */
    private static String getProcessSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private FileCache(File cacheDir, long maxSize, int maxFiles) {
        try {
            // On failure the exception is caught below and storage is left null; the constructor
            // itself does not throw.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
            }

            storage = new DiskStorage(cacheDir, maxSize, maxFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存Boolean值部件API
     */
    public void putBoolean(String key, Boolean value) {
        // value must not be null; it is stored as "true" or "false".
        putString(key, value.toString());
    }

    /**
     * 保存Boolean值(可设置过期时间)部件API
     * @param seconds 过期时间(秒为单位)
     */
    public void putBooleanWithExpiry(String key, Boolean value, int seconds) {
        // Prepends a header; e.g. 60 seconds stores "<13-digit ms>-60 true".
        putString(key, Expiry.wrapWithTimestamp(seconds, value.toString()));
    }

    /**
     * 获取Boolean值部件API
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        BufferedReader bf = null;
        try {
            // getFile also refreshes the file's last-use time, so reads count as use for eviction.
            File f = storage.getFile(key);
            if (!f.exists()) {
                return defaultValue;
            }
            bf = new BufferedReader(new FileReader(f));
            String line = "";
            String ret = "";
            // Line breaks are dropped when lines are joined.
            while ((line = bf.readLine()) != null) {
                ret += line;
            }
            if (Expiry.isExpiredValue(ret)) {
                // 过期的值直接删除
                remove(key);
                return defaultValue;
            } else {
                ret = Expiry.stripTimestamp(ret);
                // Anything other than "true", ignoring case, parses as false.
                return Boolean.parseBoolean(ret);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after an IOException.
        return defaultValue;
    }

    /**
     * 保存String值部件API
     */
    public void putString(String key, String value) {
        BufferedWriter bw = null;
        File f = null;
        try {
            // The file name comes from key.hashCode(), so two keys with equal hash codes share one
            // file.
            f = storage.fileFor(key);
            bw = new BufferedWriter(new FileWriter(f),
                    1024);
            bw.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after a write failure. track evicts older files until the new one fits
            // both limits.
            storage.track(f);
        }

    }

    /**
     * 获取String值部件API
     */
    public String getString(String key) {
        BufferedReader bf = null;
        try {
            File f = storage.getFile(key);
            if (!f.exists()) {
                return null;
            }
            bf = new BufferedReader(new FileReader(f));
            String line = "";
            String ret = "";
            while ((line = bf.readLine()) != null) {
                ret += line;
            }

            if (Expiry.isExpiredValue(ret)) {
                // 过期的值直接删除
                remove(key);
                return null;
            } else {
                // Values written without a header come back unchanged.
                return Expiry.stripTimestamp(ret);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 保存int值部件API
     */
    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public int getInt(String key) {
        try {
            // Missing, expired or non-numeric values all give 0.
            if (getString(key) == null) {
                return 0;
            }
            return (Integer.parseInt(getString(key)));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 保存json值部件API
     */
    public void putJson(String key, JSONObject json) {
        putString(key, json.toString());
    }

    /**
     * 获取json值部件API
     */
    public JSONObject getJson(String key) {
        // Returns null for a missing or expired key, and also for malformed JSON, after logging.
        String jsonStr = getString(key);
        if (jsonStr == null) {
            return null;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * 删除存储的一对键值对部件API
     */
    public boolean remove(String key) {
        try {
            // Returns false if no file existed for the key or it could not be deleted.
            return storage.removeFile(key);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 删除容器内存储的所有键值对部件API
     */
    public void clear() {
        try {
            storage.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the total bytes and file count in atomics and a last-use time per file for eviction.
     */
    public class DiskStorage {

        private final Map<File, Long> lastUsageDates = Collections
                .synchronizedMap(new HashMap<File, Long>());
        protected File baseCacheDirectory;
        private final long maxSize;
        private final int maxFileCount;
        private final AtomicLong totalSize;
        private final AtomicInteger totalFileCount;

        private DiskStorage(File cacheDirectory, long maxSize, int maxFileCount) {
            this.baseCacheDirectory = cacheDirectory;
            this.maxSize = maxSize;
            this.maxFileCount = maxFileCount;
            totalSize = new AtomicLong();
            totalFileCount = new AtomicInteger();
            // The initial scan runs on a background thread, so the totals can read zero right
            // after construction.
            calculateCacheSizeAndCacheCount();
        }

        private void calculateCacheSizeAndCacheCount() {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] cachedFiles = baseCacheDirectory.listFiles();
                    if (cachedFiles != null) {
                        for (File cachedFile : cachedFiles) {
                            size += getSize(cachedFile);
                            count += 1;
                            lastUsageDates.put(cachedFile,
                                    cachedFile.lastModified());
                        }
                        totalSize.set(size);
                        totalFileCount.set(count);
                    }

                }
            });
            thread.start();
        }

        /**
         * Evicts least-recently-used files until one more file fits under maxFileCount, then until
         * its size fits under maxSize, and then records it.
         */
        private void track(File file) {

            int curFileCount = 0;
            while (true) {
                curFileCount = totalFileCount.get();
                if (curFileCount + 1 > maxFileCount) {
                    // removeNext returns 0 when nothing is tracked. The count still drops by one
                    // each pass, so this loop ends.
                    long size = removeNext();
                    totalSize.addAndGet(-size);
                    totalFileCount.addAndGet(-1);
                } else {
                    break;
                }
            }
            totalFileCount.addAndGet(1);
            long curCacheSize = getSize(file);
            while (true) {
                curCacheSize = totalSize.get();
                if (curCacheSize + getSize(file) > maxSize) {
                    long size = removeNext();
                    totalSize.addAndGet(-size);
                } else {
                    break;
                }
            }

            totalSize.addAndGet(getSize(file));

            Long now = System.currentTimeMillis();
            // The modified time doubles as the last-use time read by the next startup scan.
            file.setLastModified(now);
            lastUsageDates.put(file, now);
        }

        private File getFile(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            file.setLastModified(now);
            lastUsageDates.put(file, now);
            return file;
        }

        private File fileFor(String key) {
            // For example, key "abc" maps to the file name "96354", its String.hashCode.
            return new File(baseCacheDirectory, key.hashCode() + "");
        }

        private boolean removeFile(String key) {
            return getFile(key).delete();
        }

        private void clear() {
            lastUsageDates.clear();
            totalSize.set(0);
            File[] cachedFiles = baseCacheDirectory.listFiles();
            if (cachedFiles != null) {
                for (File cachedFile : cachedFiles) {
                    cachedFile.delete();
                }
            }
        }

        /**
         * Deletes the file with the oldest use time and returns its size, or returns 0 when
         * nothing is tracked. If the delete fails the entry stays tracked, so the same file is
         * picked again.
         */
        private long removeNext() {
            if (lastUsageDates.isEmpty()) {
                return 0;
            }
            Long oldestUsage = null;
            File mostLongUsedFile = null;
            Set<Map.Entry<File, Long>> entries = lastUsageDates.entrySet();
            // Iterating a synchronizedMap view requires holding the map's own lock.
            synchronized (lastUsageDates) {
                for (Map.Entry<File, Long> entry : entries) { // 寻找最久未被使用的
                    if (mostLongUsedFile == null) {
                        mostLongUsedFile = entry.getKey();
                        oldestUsage = entry.getValue();
                    } else {
                        Long lastValueUsage = entry.getValue();
                        if (lastValueUsage < oldestUsage) {
                            oldestUsage = lastValueUsage;
                            mostLongUsedFile = entry.getKey();
                        }
                    }
                }
            }

            long fileSize = getSize(mostLongUsedFile);
            if (mostLongUsedFile.delete()) {
                lastUsageDates.remove(mostLongUsedFile);
            }
            return fileSize;
        }

        private long getSize(File file) {
            return file.length();
        }
    }

    /**
     * 支持设置数据的过期时间工具类
     */
    static class Expiry {

        // 验证值是否过期
        private static boolean isExpiredValue(String value) {
            // Header format: 13-digit creation time in ms, "-", lifetime in seconds, one space.
            return isExpiredBytes(value.getBytes());
        }

        // 验证字节是否过期
        private static boolean isExpiredBytes(byte[] bytes) {
            String[] expiryInfo = parseHeader(bytes);
            if (expiryInfo != null && expiryInfo.length == 2) {
                // 移除左边所有的0
                String createTimestampStr = expiryInfo[0];
                // Strips the leading zeros added by the buildTimestamp padding before
                // Long.valueOf.
                while(createTimestampStr.startsWith("0")) {
                    createTimestampStr = createTimestampStr.substring(1, createTimestampStr.length());
                }
                long createTimestamp = Long.valueOf(createTimestampStr);
                long effectiveTimeInSecond = Long.valueOf(expiryInfo[1]);
                // 未设置过期时间的永远不过期(使用之前缓存的值) 
                // 1970-1-1到现在的毫秒-创建的毫秒 > 要求多少秒之内有效的毫秒,就过期
                if (System.currentTimeMillis() - createTimestamp > effectiveTimeInSecond * 1000) return true;
            }
            // Values without a header never expire.
            return false;
        }

        // 给数据添加过期时间戳
        private static String wrapWithTimestamp(int seconds, String value) {
            String stamp = buildTimestamp(seconds);
            return stamp + value;
        }

        // 移除时间戳
        private static String stripTimestamp(String value) {
            if (value != null && hasTimestampHeader(value.getBytes())) {
                // Removes everything up to and including the first space.
                value = value.substring(value.indexOf(' ') + 1, value.length());
            }
            return value;
        }

        // 字节中是否带有时间戳
        private static boolean hasTimestampHeader(byte[] bytes) {
            // Needs more than 15 bytes, '-' at index 13 and the first space after index 14, so at
            // least one seconds digit.
            if (bytes != null && bytes.length > 15) {
                // 头部格式: 13位毫秒时间戳 + "-" + 有效秒数 + " "
                if (bytes[13] != '-' || indexOfByte(bytes, ' ') <= 14) {
                    return false;
                }
                return true;
            }
            return false;
        }

        // 从字节中解析出时间戳[创建时的毫秒时间戳, 有效秒数]
        private static String[] parseHeader(byte[] bytes) {
            if (hasTimestampHeader(bytes)) {
                return new String[]{
                        new String(copyRange(bytes, 0, 13)), //毫秒时间戳
                        new String(copyRange(bytes, 14, indexOfByte(bytes, ' ')))}; //过期时间(单位为秒)
            } else {
                return null;
            }
        }

        // 查找字节
        private static int indexOfByte(byte[] bytes, char target) {
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == target) {
                    return i;
                }
            }
            return -1;
        }

        // 将字节数组的一段拷贝到新数组中
        private static byte[] copyRange(byte[] original, int from, int to) {
            // to is exclusive; e.g. from 14 to 17 copies 3 bytes.
            int newLength = to - from;
            if (newLength < 0)
                throw new IllegalArgumentException(from + " > " + to);
            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0,
                    Math.min(original.length - from, newLength));
            return copy;
        }

        // 构建时间戳
        private static String buildTimestamp(final int expiryTimestamp) {
            String stamp = "" + System.currentTimeMillis(); // 1970-1-1到现在的毫秒
            // Padding to 13 digits keeps the '-' at index 13, where hasTimestampHeader expects it.
            while (stamp.length() < 13) {
                stamp = "0" + stamp;
            }

            return stamp + "-" + expiryTimestamp + " ";
        }
    }
}
