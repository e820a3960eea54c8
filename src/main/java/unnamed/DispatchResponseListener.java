package unnamed;

import rx.Subscriber;
import com.android.volley.Response;

/**
 * Volley listener that passes each string response, with the subscriber captured at creation, to
 * DownloadTask.deliverResult.
 */
final class DispatchResponseListener implements Response.Listener<String> {

    private final Subscriber<? super String> subscriber;

    private DispatchResponseListener(Subscriber<? super String> subscriber) {
        this.subscriber = subscriber;
    }

    public static Response.Listener<String> create(Subscriber<? super String> subscriber) {
        return new DispatchResponseListener(subscriber);
    }

    @Override
    public void onResponse(String response) {
        DownloadTask.deliverResult(subscriber, response);
    }
}
