package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's remote client: one Volley queue for the process. Requests are tagged with the page
 * that sent them, so a closing page can cancel its own.
 */
public class RequestManager2 {
    private static RequestManager2 instance;
    private final RequestQueue queue;

    private RequestManager2(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager2(context);
        }
        return instance;
    }

    public <T> Request<T> enqueue(Request<T> request) {
        return queue.add(request);
    }

    public void cancelRequests(final Object tag) {
        queue.cancelAll(tag);
    }

    /**
     * Drops every pending request, e.g. when the user data is cleared.
     */
    public void reset() {
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }
}
