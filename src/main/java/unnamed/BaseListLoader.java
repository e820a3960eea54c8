package unnamed;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public abstract class BaseListLoader<T> {

    private Subscription subscription = Subscriptions.empty();

    /**
     * Builds a new observable on every call and keeps only the latest subscription.
     */
    public void subscribe(rx.Subscriber<T> subscriber) {
        subscription = createObservable().b(subscriber);
    }

    protected abstract bsq<T> createObservable();
}
