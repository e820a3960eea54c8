/*
 * Passes a successful Volley response to up to two RxJava observers as one onNext followed by
 * onCompleted. The subscriber gets it only while still subscribed, and the second observer
 * whenever it is set.
 */
package unnamed;

import rx.Observer;
import rx.Subscriber;
import com.android.volley.Response;

public class ResponseForwarder<T> implements Response.Listener<T> {

    private Subscriber<? super T> subscriber;

    private Observer<? super T> secondSubscriber;

    @Override
    public void onResponse(T response) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(response);
            subscriber.onCompleted();
        }
        if (secondSubscriber != null) {
            secondSubscriber.onNext(response);
            secondSubscriber.onCompleted();
        }
    }
}
