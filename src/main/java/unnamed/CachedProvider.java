package unnamed;

import rx.Observable;

/**
 * 提供的数据是可缓存的， 如果provider的数据已经有，则直接返回
 */
public abstract class CachedProvider<T> implements DataProvider {

    private final CachedObservable<T> cache = new CachedObservable<>(new CachedObservable.ObservableFactory<T>() {
        @Override
        public Observable<T> create() {
            return createObservable();
        }
    });

    /**
     * Synchronized, and the cache decides whether to reuse or recreate the Observable.
     */
    public synchronized Observable<T> get() {
        return cache.get();
    }

    /**
     * Called lazily by the cache whenever it needs a fresh Observable.
     */
    protected abstract Observable<T> createObservable();
}
