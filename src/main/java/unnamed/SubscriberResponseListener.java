package unnamed;

import com.android.volley.Response;

/**
 * Hands one Volley response to a subscriber: onNext and then onCompleted, unless it has already
 * unsubscribed.
 */
public class SubscriberResponseListener<T> implements Response.Listener<T> {
    private bsv<? super T> subscriber;
    private bsr<? super T> fallbackSubscriber;

    public SubscriberResponseListener(bsv<? super T> subscriber) {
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
