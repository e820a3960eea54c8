/*
 * Plain holder for a cached page entry: its key, a timestamp that BannerLoader uses as the expiry
 * value, and an extra string that defaults to empty.
 */
package unnamed;

public class CacheEntry {
        public String key;
        public long timestamp;
        public String extra = "";

        public CacheEntry(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

        public CacheEntry(String key, long timestamp, String extra) {
            this.key = key;
            this.timestamp = timestamp;
            this.extra = extra;
        }
    }
