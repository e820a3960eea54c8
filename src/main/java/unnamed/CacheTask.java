package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads or writes one cached credit guard answer. With data set, setCacheKey or execute writes
 * it; otherwise they read the file as the set type and hand the result (null when absent) to the
 * callback on the main thread, after the current page step has finished.
 */
public class CacheTask<T> {
    private Class<T> type;
    private T data;
    private boolean userScoped = true;
    private CacheCallback callback;

    public void setType(Class<T> type) {
        setType(type, true);
    }

    public void setType(Class<T> type, boolean userScoped) {
        this.type = type;
        this.userScoped = userScoped;
    }

    public void setResultType(Class<T> type, boolean userScoped) {
        setType(type, userScoped);
    }

    public void setData(T data) {
        setData(data, true);
    }

    public void setData(T data, boolean userScoped) {
        this.data = data;
        this.userScoped = userScoped;
    }

    public void setListener(CacheCallback callback) {
        this.callback = callback;
    }

    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    public void setCacheKey(String key) {
        execute(key);
    }

    public void execute(final String key) {
        if (data != null) {
            CacheStore.write(key, data, userScoped);
            return;
        }
        final T result = CacheStore.read(type, key, userScoped);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
