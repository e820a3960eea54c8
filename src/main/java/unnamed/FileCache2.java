/*
 * Disk cache of small string values, with one file per key in a cache directory, named by the
 * key's hashCode. Instances are shared per directory and process id. DiskCache keeps running
 * totals of bytes and files plus each file's last-use time, and evicts the least recently used
 * file when a new file would exceed the byte or file limit. ExpiryCodec reads an optional header
 * made of a 13-digit save time in milliseconds, a dash, a lifetime in seconds and a space. A value
 * whose header has expired is deleted on read.
 */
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

public class FileCache2 {
    private DiskCache store;

    /**
     * Shared instances are keyed by absolute directory path plus "_" and the process id. A later
     * request with different limits for the same directory gets the first instance unchanged.
     */
    private static Map<String, FileCache2> instances = new HashMap<String, FileCache2>();

    public static FileCache2 getInstance(Context context) {
        return getInstance(context, "ACache");
    }

    public static FileCache2 getInstance(Context context, String cacheName) {
        // Defaults to a subdirectory of the app cache directory, a 50,000,000-byte limit and a
        // file count limit of Integer.MAX_VALUE.
        File cacheDir = new File(context.getCacheDir(), cacheName);
        return getInstance(cacheDir, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static FileCache2 getInstance(File cacheDir, long byteSize, int count) {
        FileCache2 cache = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (cache == null) {
            cache = new FileCache2(cacheDir, byteSize, count);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), cache);
        }

        return cache;
    }

    private static String processSuffix() {
        return "_" + android.os.Process.myPid();
    }

    private FileCache2(File cacheDir, long maxByteSize, int maxByteCount) {
        // Throws a RuntimeException when the directory is missing and cannot be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }

        store = new DiskCache(cacheDir, maxByteSize, maxByteCount);
    }

    /**
     * Stored as "true" or "false" with no expiry header, so the value never expires.
     */
    public void putBoolean(String key, Boolean value) {
        putString(key,value.toString());
    }
    
    /**
     * Touching the file first makes a read count as a use for eviction. An absent file returns the
     * default. An expired value is removed and the default returned. An unreadable file returns
     * the default but stays on disk. Any text other than a case-insensitive "true" reads as false.
     */
    public Boolean getBoolean(String key, Boolean defaultValue){
        File file = store.touch(key);

        if (!file.exists()) {
            return defaultValue;
        }

        BufferedReader in = null;
        String fileContent = "";
        try {
            in = new BufferedReader(new FileReader(file));
            String readString = "";
            while ((readString = in.readLine()) != null) {
                fileContent += readString;
            }
            // A value with no header counts as never expired and is parsed whole.
            if (!ExpiryCodec.isExpiredText(fileContent)) {
                String valStr=ExpiryCodec.stripHeader(fileContent);
                return Boolean.parseBoolean(valStr);
            } 
        } catch (IOException e) {
            e.printStackTrace();
            return defaultValue;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        remove(key);
        return defaultValue;
    }
    

    /*
     * 保存 String数据 到 缓存中
     *
     * @param key 保存的key
     *
     * @param value 保存的String数据
     */
    public void putString(String key, String value) {
        // Removing the old entry first subtracts its bytes and count, so trackFile adds the new
        // size without counting the key twice.
        File file = store.fileFor(key);
        store.removeKey(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so even a failed write is measured and tracked at whatever length
            // reached the disk.
            store.trackFile(file);
        }
    }

    /**
     * 移除某个key
     *
     * @return 是否移除成功
     */
    public boolean remove(String key) {
        return store.removeKey(key);
    }

    /**
     * 清除缓存中所有内容
     */
    public void clear() {
        store.clearAll();
    }

    static class ExpiryCodec {
        /**
         * A value has expired once the current time passes the save time plus the lifetime in
         * seconds. The header "0000000001000-60 " saves at 1000 ms and expires after 61,000 ms.
         * Text without a valid header never expires.
         */
        private static boolean isExpiredText(String content) {
            return isExpiredBytes(content.getBytes());
        }

        private static boolean isExpiredBytes(byte[] content) {
            String[] fileParts = splitHeader(content);
            // has header
            if (fileParts != null && fileParts.length == 2) {
                String saveTimeStr = fileParts[0];
                // Strips the leading zeros of the fixed 13-digit field before parsing.
                while (saveTimeStr.startsWith("0")) {
                    saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
                }
                long saveTime = Long.valueOf(saveTimeStr);
                long deleteAfter = Long.valueOf(fileParts[1]);
                if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
                    // 已经失效
                    return true;
                }
            }
            return false;
        }

        /**
         * Drops everything up to and including the first space when a header is present, so
         * "0000000001000-60 true" gives "true".
         */
        private static String stripHeader(String fileContent) {
            if (fileContent == null) {
                return fileContent;
            }
            byte[] data = fileContent.getBytes();
            if (hasHeader(data)) {
                String headerStr = fileContent.substring(0, fileContent.indexOf(' ') + 1);
                return fileContent.substring(headerStr.length(), fileContent.length());
            } else {
                return fileContent;
            }
        }

        /**
         * A header needs more than 15 bytes, a dash at index 13 and its first space after index
         * 14, so the lifetime has at least one digit.
         */
        private static boolean hasHeader(byte[] data) {
            if (data == null || data.length <= 15) {
                return false;
            }

            return data[13] == '-' && indexOfByte(data, ' ') > 14;
        }

        private static String[] splitHeader(byte[] data) {
            if (hasHeader(data)) {
                int index = indexOfByte(data, ' ');
                // Bytes 0 to 12 hold the save time, and bytes from 14 up to the space hold the
                // lifetime.
                byte[] sizeBytes = copyRange(data, 0, 13);
                byte[] secondsBytes = copyRange(data, 14, index);
                return new String[] { new String(sizeBytes), new String(secondsBytes) };
            } else {
                return null;
            }
        }

        private static int indexOfByte(byte[] data, char testByte) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == testByte) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns to minus from bytes. Throws when to is before from, and pads with zeros when the
         * source is shorter than the range.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            int newLength = to - from;
            if (newLength < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }

            byte[] copy = new byte[newLength];
            System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
            return copy;
        }
    }

    public class DiskCache {
        protected File cacheDir;
        private final AtomicLong totalSize;
        private final long maxSize;

        private final AtomicInteger fileCount;
        private final int maxCount;

        /**
         * Last-use time of each tracked file; the entry with the smallest value is evicted first.
         * It is a synchronized map, and the startup scan fills it from its own thread.
         */
        private final Map<File, Long> lastModifiedTimes = Collections.synchronizedMap(new HashMap<File, Long>());

        private DiskCache(File cacheDir, long maxByteSize, int maxByteCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxByteSize;
            this.maxCount = maxByteCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();

            scanExisting();
        }

        /**
         * The scan runs on its own thread. Its totals are added when it finishes, to any counts
         * added before then.
         */
        private void scanExisting() {
            new Thread(new Runnable() {
                public void run() {
                    int size = 0;
                    int count = 0;
                    File[] cachedFiles = cacheDir.listFiles();
                    if (cachedFiles != null) {
                        for (File cachedFile : cachedFiles) {
                            size += sizeOf(cachedFile);
                            count += 1;
                            lastModifiedTimes.put(cachedFile, cachedFile.lastModified());
                        }
                        totalSize.addAndGet(size);
                        fileCount.addAndGet(count);
                    }
                }
            }).start();
        }

        /**
         * Called after a file is written. It first frees files until one more fits under maxCount.
         * Next it evicts the oldest entries until the new size fits under maxSize or nothing
         * tracked remains. Finally it records the size and stamps the file with the current time.
         * With maxSize 100, a total of 90 and a new 20-byte file, the oldest files are deleted
         * until the total is 80 or less.
         */
        private void trackFile(File file) {
            int curFileCount = fileCount.get();
            while (curFileCount + 1 > maxCount) {
                long release = evictOldest();
                totalSize.addAndGet(-release);
                curFileCount = fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long sizeOfNewFile = sizeOf(file);
            long curTotal = totalSize.get();

            while (curTotal + sizeOfNewFile > maxSize && !lastModifiedTimes.isEmpty()) {
                long release = evictOldest();
                curTotal = totalSize.addAndGet(-release);
            }

            totalSize.addAndGet(sizeOfNewFile);
            Long now = System.currentTimeMillis();
            // The disk timestamp and the map entry get the same value, so a later startup scan
            // sees the same order.
            file.setLastModified(now);
            lastModifiedTimes.put(file, now);
        }

        /**
         * Marks the key as just used, on disk and in the eviction map, when its file exists.
         */
        private File touch(String key) {
            File file = fileFor(key);
            Long now = System.currentTimeMillis();
            if (file.exists()) {
                file.setLastModified(now);
                lastModifiedTimes.put(file, now);
            }
            return file;
        }

        /**
         * Two keys with equal hashCode values map to the same file and overwrite each other.
         */
        private File fileFor(String key) {
            return new File(cacheDir, key.hashCode() + "");
        }

        private boolean removeKey(String key) {
            File fileContainKey = fileFor(key);
            // The size is read before the delete, since a deleted file reports length zero.
            long size = sizeOf(fileContainKey);
            // Returns false when the file is absent or cannot be deleted, leaving the counters
            // untouched.
            if (!fileContainKey.delete()) {
                return false;
            }
            // Counters change only for files the map was tracking, so deleting an untracked file
            // does not skew the totals.
            if (lastModifiedTimes.remove(fileContainKey) != null) {
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            return true;
        }

        /**
         * Resets the byte total, the file count and the eviction map, then deletes every file in
         * the directory.
         */
        private void clearAll() {
            lastModifiedTimes.clear();
            totalSize.set(0);
            fileCount.set(0);
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
        }

        /**
         * Scans every entry for the smallest timestamp. Returns the number of bytes freed, or zero
         * when nothing is tracked.
         */
        private long evictOldest() {
            if (lastModifiedTimes.isEmpty()) {
                return 0;
            }

            File toEvict = null;
            Long earliestTime = null;

            Set<Map.Entry<File, Long>> entries = lastModifiedTimes.entrySet();

            // Iterating a synchronized map's entry set needs the map's lock, which keeps other
            // threads from changing it during the scan.
            synchronized (lastModifiedTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (toEvict == null) {
                        toEvict = entry.getKey();
                        earliestTime = entry.getValue();
                    } else {
                        Long lastModification = entry.getValue();
                        if (lastModification < earliestTime) {
                            toEvict = entry.getKey();
                            earliestTime = lastModification;
                        }
                    }
                }
            }

            long fileSize = sizeOf(toEvict);
            // If the delete fails and the file still exists, the entry stays tracked.
            if (toEvict.delete() || !toEvict.exists()) {
                lastModifiedTimes.remove(toEvict);
            }

            return fileSize;
        }

        /**
         * File.length gives zero for a missing file, so an unknown file counts as empty.
         */
        private long sizeOf(File value) {
            return value.length();
        }
    }

}
