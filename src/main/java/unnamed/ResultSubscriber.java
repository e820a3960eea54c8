/*
 * Subscriber whose onError defers entirely to BaseResultSubscriber.
 */
package unnamed;

public class ResultSubscriber<T> extends BaseResultSubscriber<T> {

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
    }
}
