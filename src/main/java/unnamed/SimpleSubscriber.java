/*
 * Subscriber that ignores items and completion and only logs errors, for fire-and-forget
 * Observables such as the task restore at startup.
 */
package unnamed;

import rx.Subscriber;

public class SimpleSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger2.error("SimpleSubscriber", "", e);
    }

    @Override
    public void onNext(T item) {

    }
}
