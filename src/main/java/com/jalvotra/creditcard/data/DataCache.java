/*
 * Process-wide cache of DbHelper objects in front of the database, built on an LRU cache. A key is
 * the class name followed directly by the id, so loadData, cacheData and removeData must build
 * keys the same way to reach the same entry.
 */
package com.jalvotra.creditcard.data;

import android.support.v4.util.LruCache;

import java.security.InvalidParameterException;

public final class DataCache extends LruCache {

    private static DataCache instance = new DataCache();

    private DataCache() {
        // LruCache by default counts each entry as size 1, so the cache holds up to 1000 objects
        // before evicting the least recently used.
        super(1000);
    }

    public static DataCache getInstance() {
        return instance;
    }

    /**
     * On a miss this loads the object through DbHelper.deserializeFromDb. Only non-null results
     * are cached, so a missing row is queried again on every call.
     */
    public DbHelper loadData(Class type, long id) {
        String key = new StringBuilder(type.getName())
                .append(id).toString();
        DbHelper data = (DbHelper)get(key);
        if (data == null) {
            data = DbHelper.deserializeFromDb(type, id);
            if (data != null) {
                cacheData(data);
            }
        }
        return data;
    }

    public void cacheData(DbHelper data) {
        if (data == null) {
            throw new InvalidParameterException("Can't cache null data");
        }
        String key = new StringBuilder(data.getClass()
                .getName()).append(data.getId()).toString();
        put(key, data);
    }

    public DbHelper removeData(DbHelper data) {
        return data == null ? null : (DbHelper)remove(
                new StringBuilder(data.getClass().getName()).append(
                        data.getId()).toString());
    }
}
