package unnamed;

import rx.Subscription;

/**
 * RxJava's Subscription under its short name.
 */
public interface bsw extends Subscription {

    static bsw of(final Subscription subscription) {
        if (subscription instanceof bsw) {
            return (bsw) subscription;
        }
        return new bsw() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }
}
