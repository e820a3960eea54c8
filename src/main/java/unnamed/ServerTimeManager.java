/*
 * Keeps an estimate of server time: a GET request returns a millisecond timestamp as text. That
 * timestamp is stored together with the local clock reading taken when it arrives. getCurrentTime
 * then adds the local time elapsed since; until a sync succeeds it returns the local clock and
 * starts a fetch. A callback gets the server time on success, or the local clock on an empty body,
 * an unparsable body or a request error.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class ServerTimeManager {
    private static ServerTimeManager INSTANCE = new ServerTimeManager();
    private long serverTime;
    private long localTimeAtSync;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    private ServerTimeManager() {

    }

    public interface TimeCallback {
        void onTimeReceived(long time);
    }

    public synchronized void fetchServerTime(final TimeCallback callback) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                WebUrls.hibridNowUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        Logger.debug("TIMESTAMP", result);
                        if (StringUtils2.isNullOrEmpty(result)) {
                            notifyCallback(callback, System.currentTimeMillis());
                            return;
                        }
                        try {
                            // trim allows whitespace or a newline around the number; a non-numeric
                            // body is caught below and no sync is stored.
                            serverTime = Long.parseLong(result.trim());
                            localTimeAtSync = System.currentTimeMillis();

                            notifyCallback(callback, serverTime);
                        } catch (Throwable ex) {
                            notifyCallback(callback, System.currentTimeMillis());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyCallback(callback, System.currentTimeMillis());
                    }
                });

        AppGlobals.getRemoteClient().enqueue(request);
    }

    private void notifyCallback(TimeCallback callback, long time) {
        if (callback == null) {
            return;
        }

        callback.onTimeReceived(time);
    }

    public Long getCurrentTime() {
        if (serverTime > 0 && localTimeAtSync > 0) {
            // Server time 1,000,000 stored at local 900,000 and read at local 905,000 gives
            // 1,005,000.
            return serverTime + (System.currentTimeMillis() - localTimeAtSync);
        }
        // Each call made before a sync starts another request, with no callback to notify.
        fetchServerTime(null);
        return System.currentTimeMillis();
    }
}
