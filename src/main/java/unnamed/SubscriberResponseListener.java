package unnamed;

import rx.Observer;
import rx.Subscriber;
import com.android.volley.Response;

/**
 * Hands one Volley response to a subscriber: onNext and then onCompleted, unless it has already
 * unsubscribed.
 */
public class SubscriberResponseListener<T> implements Response.Listener<T> {
    private Subscriber<? super T> subscriber;
    private Observer<? super T> fallbackSubscriber;

    public SubscriberResponseListener(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(T response) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onNext(response);
            subscriber.onCompleted();
        }
        if (fallbackSubscriber != null) {
            fallbackSubscriber.onNext(response);
            fallbackSubscriber.onCompleted();
        }
    }

}
