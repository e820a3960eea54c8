/*
 * Subscriber whose onError only defers to BaseErrorSubscriber's handling.
 */
package unnamed;

public class ErrorSubscriber<T> extends BaseErrorSubscriber<T> {

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
