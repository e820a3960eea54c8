package com.android.wacai.webview;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Values the middleware of one web view share while the page lives. */
public class DataStore {

    private final Map<String, Object> mValues = new ConcurrentHashMap<>();

    public void put(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = mValues.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
