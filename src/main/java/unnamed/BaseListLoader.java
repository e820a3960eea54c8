/*
 * Base for loaders whose subclass builds the Observable; subscribe creates one per call and keeps
 * only the latest Subscription.
 */
package unnamed;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

public abstract class BaseListLoader<T> {

    private Subscription subscription = Subscriptions.empty();

    public void subscribe(rx.Subscriber<T> subscriber) {
        subscription = createObservable().subscribe(subscriber);
    }

    protected abstract Observable<T> createObservable();
}
