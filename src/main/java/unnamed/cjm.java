package unnamed;

import rx.Subscription;

/**
 * RxJava's Subscription under the short name of the bind-account module's build.
 */
public interface cjm extends Subscription {

    static cjm of(final Subscription subscription) {
        return new cjm() {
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
