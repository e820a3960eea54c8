/*
 * Gives each holder its own subscription store, created once in the constructor.
 */
package unnamed;

import rx.Subscription;
public abstract class BaseHolder<T> {

    private Subscription store;

    public BaseHolder() {
        store = SubscriptionUtils.create();

    }

}
