package unnamed;

import rx.Observable;
import rx.Subscriber;
import com.android.volley.Request;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.util.HashMap;

public class NetworkRequest {

    /**
     * Each subscription enqueues its own GET on Volley's default queue. The response or error is
     * forwarded to that subscriber.
     */
    public static <T extends JsonModel<T>> Observable<T> request(String url, HashMap params, Class<T> clazz) {
        return Observable.create(subscriber -> {
            execute(url, params, clazz, subscriber);
        });
    }

    private static void execute(String url, HashMap params, Class clazz, Subscriber subscriber) {
        JsonModelRequest request = new JsonModelRequest(Request.Method.GET,
                url,
                params,
                clazz,
                new SubscriberResponseListener(subscriber),
                new SubscriberErrorListener(subscriber));
        VolleyTools.getDefaultRequestQueue().add(request);
    }

}
