package unnamed;

import rx.Subscriber;

/**
 * A subscriber that hears each status of an import; errors and the end are ignored.
 */
public abstract class StatusSubscriber<T> extends Subscriber<T> {

    public abstract void onStatus(T status);

    @Override
    public void onNext(T status) {
        onStatus(status);
    }

    @Override
    public void onError(Throwable e) {
        Logger.warn("StatusSubscriber", "status failed", e);
    }

    @Override
    public void onCompleted() {
    }
}
