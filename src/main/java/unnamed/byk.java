package unnamed;

import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * RxJava's Subscriptions under its short name: a() is empty, a(action) runs the action on unsubscribe.
 */
public class byk {

    public static bsw a() {
        return bsw.of(Subscriptions.empty());
    }

    public static bsw a(Action0 unsubscribe) {
        return bsw.of(Subscriptions.create(unsubscribe));
    }
}
