package unnamed;

public abstract class BaseFetcher<T> {
    private StreamSubscription subscription;

    public BaseFetcher() {
        this.subscription = StreamSubscriptions.empty();
    }

    protected abstract DataStream<T> createObservable();

    public void subscribe(StreamSubscriber<T> subscriber) {
        // Each call creates a new stream; only the latest subscription is kept.
        subscription = createObservable().subscribe(subscriber);
    }
}
