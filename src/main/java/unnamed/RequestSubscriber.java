package unnamed;

import rx.Subscriber;

/**
 * Subscriber of a request whose steps a screen overrides as it needs: start, failure and answer
 * do nothing by default, and the end of the stream is ignored.
 */
public class RequestSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T value) {
    }
}
