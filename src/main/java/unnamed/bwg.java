package unnamed;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * RxJava's CompositeSubscription under its short name: a(s) adds.
 */
public class bwg implements bsw {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }
}
