package unnamed;

import rx.Observer;
import rx.Subscriber;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class SubscriberErrorListener<T> extends WacErrorListener {
    private Subscriber<? super T> subscriber;
    private Observer<? super T> fallbackSubscriber;

    public SubscriberErrorListener(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(WacError error) {
        // A subscriber that has unsubscribed gets nothing. Otherwise onError is followed by
        // onCompleted.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(error);
            subscriber.onCompleted();
        }
        if (fallbackSubscriber != null) {
            fallbackSubscriber.onError(error);
            fallbackSubscriber.onCompleted();
        }
    }
}
