/*
 * Base for loaders: each subscribe call unsubscribes the previous subscription, then subscribes
 * the given subscriber to a fresh observable from createObservable.
 */
package unnamed;

public abstract class BaseFetcher<T> {
    private rx.Subscription subscription;

    public BaseFetcher() {
        this.subscription = rx.subscriptions.Subscriptions.empty();
    }

    protected abstract rx.Observable<T> createObservable();

    public void subscribe(rx.Subscriber<T> subscriber) {
        subscription.unsubscribe();
        subscription = createObservable().subscribe(subscriber);
    }
}
