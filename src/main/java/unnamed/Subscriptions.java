/*
 * Unsubscribes only when the subscription is non-null and still active.
 */
package unnamed;

/**
 * 管理订阅操作
 */
public class Subscriptions {

    public static void unsubscribe(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
