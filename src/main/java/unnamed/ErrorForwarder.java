/*
 * Passes a Volley error on to up to two RxJava observers. The subscriber gets it only while still
 * subscribed, and the second observer whenever it is set. Each receives onError and then
 * onCompleted.
 */
package unnamed;

import rx.Observer;
import rx.Subscriber;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class ErrorForwarder<T> extends WacErrorListener {

    private Subscriber<? super T> subscriber;

    private Observer<? super T> secondSubscriber;

    @Override
    public void onErrorResponse(WacError error) {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.onError(error);
            subscriber.onCompleted();
        }
        if (secondSubscriber != null) {
            secondSubscriber.onError(error);
            secondSubscriber.onCompleted();
        }
    }
}
