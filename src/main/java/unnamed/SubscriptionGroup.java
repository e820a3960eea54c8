package unnamed;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** The subscriptions a finance page holds; all are ended together when the page goes away. */
public class SubscriptionGroup {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unsubscribe() {
        subscriptions.unsubscribe();
    }
}
