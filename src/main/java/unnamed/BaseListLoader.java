package unnamed;

public abstract class BaseListLoader<T> {

    private bsw subscription = byk.a();

    /**
     * Builds a new observable on every call and keeps only the latest subscription.
     */
    public void subscribe(rx.Subscriber<T> subscriber) {
        subscription = createObservable().b(subscriber);
    }

    protected abstract bsq<T> createObservable();
}
