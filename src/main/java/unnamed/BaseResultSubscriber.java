package unnamed;

import rx.Subscriber;

/**
 * A subscriber that ignores what it is not told to handle; errors are only logged.
 */
public class BaseResultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        android.util.Log.w("BaseResultSubscriber", String.valueOf(e));
    }

    @Override
    public void onNext(T t) {
    }
}
