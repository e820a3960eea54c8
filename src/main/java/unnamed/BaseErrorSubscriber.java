package unnamed;

import rx.Subscriber;

/**
 * A subscriber that ignores what it is not told to handle; errors are only logged.
 */
public class BaseErrorSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        android.util.Log.w("BaseErrorSubscriber", String.valueOf(e));
    }

    @Override
    public void onNext(T t) {
    }
}
