/*
 * Wraps one MMKV instance with typed reads and writes, stores objects as Java-serialized bytes,
 * adds optional expiry, and announces each write. Every put sends the new value to the EventBus2
 * channel that has the key's name. Expiry is kept in two side stores, opened by fixed IDs and
 * keyed by the same key as the value: one holds an absolute deadline in milliseconds and the other
 * a delete-after-expiry flag. ExpiryToken writes both entries. The checking getters read both
 * before returning the value and remove all three entries once the deadline has passed and the
 * flag is set.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MmkvStore {
    /**
     * Holds the values themselves; the two side stores hold only expiry metadata for the same
     * keys.
     */
    MMKV store;
    /**
     * 记录是否过期后就删除的
     */
    MMKV deleteAfterExpiredStore;
    /**
     * 记录entry 过期时间的
     */
    MMKV expiredTimeStore;


    /**
     * Protected, so instances are normally obtained through MmkvStoreManager; the side stores are
     * opened by fixed IDs for every instance.
     */
    protected MmkvStore(MMKV store) {
        this.store = store;
        this.deleteAfterExpiredStore = MMKV.mmkvWithID("isDeleteAfterExpired");
        this.expiredTimeStore = MMKV.mmkvWithID("expiredTime");
    }

    public void putBoolean(String key, boolean value) {
        store.encode(key, value);
        // Notifies only after encode, so an observer that reads the store back sees the new value.
        notifyChange(key, value);
    }


    public void putInt(String key, int value) {
        store.encode(key, value);
        notifyChange(key, value);
    }


    public void putString(String key, String value) {
        store.encode(key, value);
        notifyChange(key, value);
    }

    public void putBytes(String key, byte[] value) {
        store.encode(key, value);
        notifyChange(key, value);
    }

    public void putObject(String key, Serializable value) {
        // The object is saved through putBytes, so observers of this key receive the serialized
        // byte array, not the object; failures are rethrown unchecked.
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(value);
            putBytes(key, arrayOutputStream.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                objectOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public ExpiryToken putObjectWithExpiry(String key, Serializable value, long expiredTime) {
        // Starts as a token with no key, so if serialization fails the printed error is the only
        // sign and setDeleteAfterExpired on the returned token does nothing.
        ExpiryToken expiryToken = new ExpiryToken();
        ObjectOutputStream objectOutputStream = null;
        try {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(value);
            expiryToken = putBytesWithExpiry(key, arrayOutputStream.toByteArray(), expiredTime);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                objectOutputStream.close();
            } catch (IOException e) {
            }
        }
        return expiryToken;
    }

    public ExpiryToken putBooleanWithExpiry(String key, boolean value, long expiredMills) {
        store.encode(key, value);
        notifyChange(key, value);
        // Despite the name, expiredMills is taken as seconds: ExpiryToken multiplies it by 1000,
        // so 60 gives a deadline 60,000 ms from now.
        return new ExpiryToken(key, expiredMills);
    }
    public ExpiryToken putBytesWithExpiry(String key, byte[] value, long expiredMills) {
        store.encode(key, value);
        notifyChange(key, value);
        return new ExpiryToken(key, expiredMills);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // A key that never had an expiry decodes as deadline 0, which is always in the past; only
        // the flag, which decodes as false by default, keeps such values from being deleted.
        if (System.currentTimeMillis() >= expiredTimeStore.decodeLong(key)) {
            // expired
            if (deleteAfterExpiredStore.decodeBool(key)) {
                removeKey(key);
                return defaultValue;
            }
        }
        return store.decodeBool(key, defaultValue);
    }

    /**
     * Returns the raw bytes with no expiry check, and null when the key is absent.
     */
    public byte[] getBytes(String key) {
        return store.decodeBytes(key);
    }

    /**
     * @param key   status key
     * @return 未过期的value , 否则null
     */
    public String getString(String key) {
        // Same expiry check as the other getters; returns null both for an expired, deletable key
        // and for a key that was never stored.
        if (System.currentTimeMillis() >= expiredTimeStore.decodeLong(key)) {
            if (deleteAfterExpiredStore.decodeBool(key)) {
                //expired
                removeKey(key);
                return null;
            }
        }
        return store.decodeString(key);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        if (System.currentTimeMillis() >= expiredTimeStore.decodeLong(key)) {
            // expired
            if (deleteAfterExpiredStore.decodeBool(key)) {
                removeKey(key);
                return defaultValue;
            }
        }
        return store.decodeString(key, defaultValue);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        if (System.currentTimeMillis() >= expiredTimeStore.decodeLong(key)) {
            // expired
            if (deleteAfterExpiredStore.decodeBool(key)) {
                removeKey(key);
                return defaultValue;
            }
        }
        return store.decodeInt(key, defaultValue);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // Reads without an expiry check; getEntry applies the expiry rules afterwards through
        // toResult.
        byte[] objectBytes = getBytes(key);
        ByteArrayInputStream arrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        if (objectBytes != null) {
            try {
                arrayInputStream = new ByteArrayInputStream(objectBytes);
                objectInputStream = new ObjectInputStream(arrayInputStream);
                // A class mismatch or a deserialization error is printed and the method returns
                // null.
                return clazz.cast(objectInputStream.readObject());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (arrayInputStream != null) {
                    try {
                        arrayInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return null;
    }

    /**
     * The object is read first and then run through the expiry rules, which may delete the key and
     * clear the data.
     */
    public <T> Result2 getEntry(String key, Class<T> valueClass) {
        T value = getObject(key, valueClass);
        return toResult(key, value);
    }

    private <T> void notifyChange(String key, T value) {
        // LiveData allows setValue only on the main thread; postValue hands the value to the main
        // thread later, and only the last of several quick posts is delivered.
        if (ThreadUtils.isMainThread()) {
            EventBus2.getInstance().getChannel(key).setValue(value);
        } else {
            EventBus2.getInstance().getChannel(key).postValue(value);
        }
    }

    /**
     * Removes the value and both metadata entries so a later put starts without an old deadline.
     */
    private void removeKey(String key) {
        store.remove(key);
        expiredTimeStore.remove(key);
        deleteAfterExpiredStore.remove(key);
    }

    public void clearAll() {
        // Removes expiry metadata only for this store's keys, because the side stores are shared
        // with every other instance; a null key array ends the loop and clearing still goes ahead.
        String[] keys = store.allKeys();
        try {
            for (String key : keys) {
                expiredTimeStore.remove(key);
                deleteAfterExpiredStore.remove(key);
            }
        } catch (NullPointerException e) {
        }

        store.clearAll();
    }

    private <T> Result2<T> toResult(String key, T value) {
        Result2<T> result = new Result2<>();
        // success is true once the deadline has passed, including keys with no deadline (decoded
        // as 0), and false while a deadline is still ahead; data is nulled only when the key is
        // also flagged for deletion.
        if (System.currentTimeMillis() >= expiredTimeStore.decodeLong(key)) {
            //expired
            result.success = true;
            if (deleteAfterExpiredStore.decodeBool(key)) {
                removeKey(key);
                result.data = null;
            } else {
                result.data = value;
            }
            return result;
        }

        result.success = false;
        result.data = value;
        return result;
    }


    public class ExpiryToken {

        String key;

        ExpiryToken() {
            key = null;
        }

        ExpiryToken(String key, long expiredMills) {
            this.key = key;
            // Stores an absolute deadline of now plus expiredMills seconds in milliseconds, and
            // turns deletion on by default.
            MmkvStore.this.expiredTimeStore.putLong(key, expiredMills * 1000L + System.currentTimeMillis());
            MmkvStore.this.deleteAfterExpiredStore.putBoolean(key, true);
        }

        public void setDeleteAfterExpired(boolean deleteAfterExpired) {
            // Only a token created with a key can change the flag; the key-less fallback token is
            // ignored.
            if (!StringHelper.isEmpty((CharSequence) key)) {
                MmkvStore.this.deleteAfterExpiredStore.putBoolean(key, deleteAfterExpired);
            }
        }
    }
}
