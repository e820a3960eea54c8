package unnamed;

import android.content.Context;

import com.lanrovan.creditcardmgr.app.ApplicationLike;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps one disk cache per directory and process. Values are stored as text files named after the
 * key's hash code, optionally prefixed with an expiry header.
 */
public class FileCache {
	
	/**
	 * Keys are the absolute directory path plus "_<pid>", so each process of the app gets its own
	 * instance for the same directory.
	 */
	private static Map<String, FileCache> INSTANCES = new HashMap<String, FileCache>();
	private DiskCacheStore diskCache;
	/**
	 * Returns the "ACache" FileCache instance inside the application cache dir. Each file cache is
	 * differentiated internally by a process id and its directory, so you don't have to worry about
	 * creating two instances for very same context.
	 *
	 * @param context Context to be used to fetch file cache dir
	 * @return Instance of cache in use for a given context
	 */
	public static FileCache get(Context context) {
		return getNamed(context, "ACache");
	}
	
	public static FileCache getCache(Context context) {
		return get(context);
	}

	public static FileCache get(ApplicationLike app){
		return getNamed(app.getApplication(), "ACache");
	}

	/**
	 * Returns a FileCache instance for a subdirectory of the application cache dir, limited to
	 * 50 000 000 bytes. Each file cache is differentiated internally by a process id and its
	 * directory, so you don't have to worry about creating two instances for very same
	 * context/cacheName.
	 *
	 * @param context context used to fetch the cache dir
	 * @param cacheName name for subdirectory inside standard application cache dir, existing files would be reused
	 *                  or replaced if necessary
	 * @return instance of cache in use for a given context and name
	 */
	public static FileCache getNamed(Context context, String cacheName) {
		// The size limit is 50 * 1000 * 1000 = 50,000,000 bytes; the file count is effectively
		// unbounded at Integer.MAX_VALUE.
		return getForDir(new File(context.getCacheDir(), cacheName), 50 * 1000 * 1000, Integer.MAX_VALUE);
	}

	/**
	 * Returns a FileCache instance using {@code cacheDir} as location for files and given {@code
	 * maxSize/maxFileCount} parameters for cache construction. If an instance for the directory already
	 * exists in this process it is returned.
	 *
	 * @param cacheDir Directory to read/write data
	 * @param maxSize Max sum of size for all files within {@code cacheDir}
	 * @param maxFileCount Max count of files within {@code cacheDir}
	 * @return Instance of cache in use for the given directory
	 */
	public static FileCache getForDir(File cacheDir, long maxSize, int maxFileCount) {
		// A File's string form is its path, so this lookup key equals the getAbsolutePath() key
		// used for the put below.
		String fileAbsPath = cacheDir.getAbsoluteFile() + pidSuffix();
		FileCache m = INSTANCES.get(fileAbsPath);
		if (m == null) {
			m = new FileCache(cacheDir, maxSize, maxFileCount);
			INSTANCES.put(cacheDir.getAbsolutePath() + pidSuffix(), m);
		}
		return m;
	}

	private static String pidSuffix() {
		return "_" + android.os.Process.myPid();
	}

	private FileCache(File cacheDir, long maxSize, int maxFileCount) {
		// Throws RuntimeException when the directory is missing and cannot be created, so the
		// store is only ever built over an existing directory.
		if (cacheDir.exists() || cacheDir.mkdirs()) {
			diskCache = new DiskCacheStore(cacheDir, maxSize, maxFileCount);
		} else {
			throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
		}
	}

	public void putBoolean(String key, Boolean value) {
		putString(key, value.toString());
	}

	/**
	 * 往缓存中添加布尔值，带过期时间
	 */
	public void putBooleanWithExpiry(String key, Boolean value,int expiryDateInSecond){
		// Stored as "<13-digit millis>-<seconds> <value>"; a write at 1000 ms with 60 seconds
		// gives "0000000001000-60 true".
		String data = ExpiryCodec.prefixWithTimestamp(expiryDateInSecond, value.toString());
		putString(key, data);
	}

	public Boolean getBoolean(String key, Boolean defValue) {
		File f = diskCache.touch(key);
		if( !f.exists() ) {
			return defValue;
		}
		boolean expired = false;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			String readString = "";
			String currentLine;
			// Lines are joined without separators, so line breaks inside a stored value are lost
			// on read.
			while ((currentLine = br.readLine()) != null) {
				readString += currentLine;
			}
			// Content without a header never expires.
			if (ExpiryCodec.isExpired(readString)){
				expired = true;
			} else {
				// Any text other than "true", ignoring case, parses as false.
				return Boolean.parseBoolean(ExpiryCodec.extractValue(readString));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// expired entries are dropped from the cache
		if (expired) {
			remove(key);
		}
		// Also returned after an IOException or for an expired entry.
		return defValue;
	}

	public void putString(String key, String value) {
		File f = diskCache.fileFor(key);
		diskCache.remove(key);
		BufferedWriter bos = null;
		try {
			// FileWriter truncates the file, so a put replaces any previous value for the key.
			bos = new BufferedWriter(new FileWriter(f), 1024);
			bos.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This is in finally, so the file is accounted, and may cause eviction, even when the
			// write failed.
			diskCache.recordFile(f);
		}
	}

	public String getString(String key) {
		File f = diskCache.touch(key);
		if( !f.exists() ) {
			return null;
		}
		boolean expired = false;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			String readString = "";
			String currentLine;
			while ((currentLine = br.readLine()) != null) {
				readString += currentLine;
			}
			if (ExpiryCodec.isExpired(readString)){
				expired = true;
			} else {
				return ExpiryCodec.extractValue(readString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// expired entries are dropped from the cache
		if (expired) {
			remove(key);
		}
		return null;
	}

	public void putInt(String key, int value) {
		putString(key, String.valueOf(value));
	}

	public int getInt(String key) {
		try {
			// Missing, expired and non-numeric content all yield 0, so a stored 0 cannot be told
			// apart from an absent key.
			if(getString(key) == null){
				return 0;
			}
			return Integer.parseInt(getString(key));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 移除某个key
	 */
	public boolean remove(String key) {
		return diskCache.remove(key);
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		diskCache.clear();
	}

	/**
	 * Tracks total bytes, file count and last-use time for the files in cacheDir. It evicts the
	 * least recently used file when a limit would be exceeded.
	 */
	public class DiskCacheStore {

		protected File cacheDir;
		private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		private final long maxSize;
		private final int maxCount;
		private final AtomicLong totalSize;
		private final AtomicInteger fileCount;

		private DiskCacheStore(File cacheDir, long maxSize, int maxCount) {
			this.cacheDir = cacheDir;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			totalSize = new AtomicLong();
			fileCount = new AtomicInteger();
			// The scan runs on a background thread, so the totals exclude files already on disk
			// until it finishes.
			scanExistingFiles();
		}

		private void scanExistingFiles() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					File[] files = cacheDir.listFiles();
					if (files != null) {
						int totalSize = 0;
						int totalCount = 0;
						for (File file : files) {
							totalSize += fileSize(file);
							totalCount += 1;
							fileTimes.put(file, file.lastModified());
						}
						DiskCacheStore.this.totalSize.addAndGet(totalSize);
						DiskCacheStore.this.fileCount.addAndGet(totalCount);
					}
				}
			}).start();
		}

		private void recordFile(File file) {
			// Evicts until one more file fits within maxCount.
			while (fileCount.get() + 1 > maxCount) {
				long size = evictOldest();
				totalSize.addAndGet(-size);
				fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);

			// Measured after the write, so the size reflects the new content.
			long size = fileSize(file);
			while (totalSize.get() + size > maxSize && !fileTimes.isEmpty()) {
				long freedSize = evictOldest();
				totalSize.addAndGet(-freedSize);
			}
			totalSize.addAndGet(size);

			{
				// Stamping both the file and the map keeps the eviction order, because the startup
				// scan reloads times from lastModified.
				Long now = System.currentTimeMillis();
				file.setLastModified(now);
				fileTimes.put(file, now);
			}
		}

		private File touch(String key) {
			File f = fileFor(key);
			if (f.exists()) {
				Long now = System.currentTimeMillis();
				f.setLastModified(now);
				fileTimes.put(f, now);
			}
			return f;
		}

		private File fileFor(String key) {
			// Keys with equal hash codes map to the same file and overwrite each other.
			return new File(cacheDir, "" + key.hashCode());
		}

		private boolean remove(String key) {
			// Returns false when no file exists for the key.
			File f = fileFor(key);
			long size = fileSize(f);
			boolean deleted = f.delete();
			if (deleted) {
				totalSize.addAndGet(-size);
				fileCount.addAndGet(-1);
			}
			fileTimes.remove(f);
			return deleted;
		}

		private void clear() {
			fileTimes.clear();
			totalSize.set(0);
			fileCount.set(0);
			File[] files = cacheDir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}

		private long evictOldest() {
			if (fileTimes.isEmpty()) {
				return 0;
			}

			Set<Entry<File, Long>> entries = fileTimes.entrySet();
			File oldestFile = null;
			long oldTime = 0;
			// Iterating a synchronizedMap view requires holding the map's lock; otherwise
			// concurrent puts can throw ConcurrentModificationException.
			synchronized (fileTimes) {
				Iterator<Entry<File, Long>> iterator = entries.iterator();
				while (iterator.hasNext()) {
					Entry<File, Long> next = iterator.next();
					if (oldestFile == null) {
						oldestFile = next.getKey();
						oldTime = next.getValue();
					} else {
						Long lastValue = next.getValue();
						if (lastValue < oldTime) {
							oldTime = lastValue;
							oldestFile = next.getKey();
						}
					}
				}
			}

			// The size is read before deletion and returned even if delete fails; if the file still
			// exists in that case, the entry stays in fileTimes.
			long removedSize = fileSize(oldestFile);
			if (oldestFile.delete() || !oldestFile.exists()) {
				fileTimes.remove(oldestFile);
			}

			return removedSize;
		}

		private long fileSize(File file) {
			return file.length();
		}
	}

	/**
	 * Header format: a 13-digit zero-padded write time in millis, '-', the lifetime in seconds,
	 * one space, then the value.
	 */
	static class ExpiryCodec {

		/**
		 * Checks whether data is expired
		 */
		private static boolean isExpired(String s) {
			return isExpiredBytes(s.getBytes());
		}

		private static boolean isExpiredBytes(byte[] data) {
			String[] header = splitHeader(data);
			if (header != null && header.length == 2) {
				String expiryStr = header[0];
				// Strips the zero padding added by buildTimestamp.
				while (expiryStr.startsWith("0")) {
					expiryStr = expiryStr.substring(1, expiryStr.length());
				}

				long base = Long.valueOf(expiryStr);
				long after = Long.valueOf(header[1]);
				// The entry expires once now exceeds write time plus seconds * 1000; written at
				// 1000 ms with 60 s, it expires after 61000 ms.
				if (System.currentTimeMillis() > (base + after * 1000)) {
					return true;
				}
			}
			return false;
		}

		private static String prefixWithTimestamp(int expiryDateInSecond, String data) {
			return buildTimestamp(expiryDateInSecond) + data;
		}

		private static String extractValue(String data) {
			if (data == null || !hasHeader(data.getBytes())) {
				return data;
			} else {
				return data.substring(data.indexOf(' ') + 1, data.length());
			}
		}

		private static boolean hasHeader(byte[] data) {
			// Requires at least 16 bytes, '-' at index 13 right after the time, and the first
			// space past index 14, so the lifetime has at least one digit.
			return data != null && data.length > 15 && data[13] == '-' && indexOfChar(data, ' ') > 14;
		}

		private static String[] splitHeader(byte[] data) {
			if (hasHeader(data)) {
				String ts = new String(copyRange(data, 0, 13));
				// The lifetime runs from just after the '-' up to the first space.
				String expiry = new String(copyRange(data, 14, indexOfChar(data, ' ')));
				return new String[] {ts, expiry};
			}
			return null;
		}

		private static int indexOfChar(byte[] data, char c) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] == c) {
					return i;
				}
			}
			return -1;
		}

		private static byte[] copyRange(byte[] from, int start, int end) {
			int len = end - start;
			if (len < 0) {
				throw new IllegalArgumentException(start + " > " + end);
			}
			byte[] result = new byte[len];
			// Copies only the bytes available; any remainder of result stays zero.
			System.arraycopy(from, start, result, 0, Math.min(from.length - start, len));
			return result;
		}

		private static String buildTimestamp(int expiryDateInSecond) {
			String currentTime = System.currentTimeMillis() + "";
			// Padding to 13 digits puts the '-' at index 13, where hasHeader looks for it.
			while (currentTime.length() < 13) {
				currentTime = "0" + currentTime;
			}
			return currentTime + "-" + expiryDateInSecond + " ";
		}
	}
}
