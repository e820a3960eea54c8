/*
 * Lets callers share one Observable from a factory while a load is in flight. create replays the
 * factory's source and connects only when a second subscriber arrives. The internal
 * ResetOnCompleteSubscriber is always the first, so the source starts when the first caller
 * subscribes. Connecting sets loading to true, and a completion or error sets it back to false.
 * After that, the next get discards the cached Observable and builds a new one. The helper classes
 * refer to the owner only weakly.
 */
package unnamed;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 延时加载的缓存观察者，多次subscribe的时候，只会执行一次
 */



public class CachedObservable<T>  {

    /**
     * Written only inside the synchronized get, either with a fresh replaying Observable or
     * cleared when no load is running.
     */
    private Observable<T> value;

    private final ObservableFactory<T> factory;
    /**
     * True from the moment the source connects until it completes or fails; get reuses the cached
     * value only while it is true.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    public CachedObservable(ObservableFactory<T> factory) {
        this.factory = factory;
    }

    public interface ObservableFactory<T> {
        Observable<T> create();
    }

    /**
     * While a load is in flight (loading is true), callers share the same Observable. Otherwise any
     * cached value is dropped and a new one is created.
     */
    public synchronized Observable<T> get() {
        //不在加载中时丢弃旧的缓存，重新创建
        if(!loading.get()){
            // A value created but not yet subscribed by any caller is also dropped here, because
            // loading only becomes true on connect.
            value = null;
        }

        if (value == null) {
            loading.set(false);
            value = create();
        }

        return value;
    }

    protected Observable<T>  create() {
        // autoConnect(2) worked through: the subscribe on the next line is subscriber 1, and the
        // first caller's subscribe is subscriber 2, which connects the source. Callers who join
        // mid-load get earlier items replayed.
        Observable<T> observable = factory.create().replay().autoConnect(2, new MarkLoadedAction(this));
        observable.subscribe(new ResetOnCompleteSubscriber(this));
        return observable;
    }

    /**
     * Called by autoConnect with the connection's Subscription.
     */
    static class MarkLoadedAction implements Action1 {
        public final WeakReference<CachedObservable> owner;

        MarkLoadedAction(CachedObservable owner) {
            this.owner = new WeakReference<>(owner);
        }

        public void markLoaded(Subscription subscription) {
            CachedObservable observableCache = owner.get();
            if (observableCache != null) {
                observableCache.loading.set(true);
            }
        }

        @Override
        public void call(Object o) {
            markLoaded((Subscription)o);
        }
    }

    /**
     * Ignores items and only clears loading when the source terminates.
     */
    static class ResetOnCompleteSubscriber<T> extends  Subscriber<T>{
        public final WeakReference<CachedObservable> owner;

        ResetOnCompleteSubscriber(CachedObservable cacheObservable) {
            this.owner = new WeakReference<>(cacheObservable);
        }

        private void reset() {
            CachedObservable observableCache = owner.get();
            if (observableCache != null) {
                observableCache.loading.set(false);
            }
        }

        @Override
        public void onCompleted() {
            reset();
        }

        @Override
        public void onError(Throwable t) {
            reset();
        }

        @Override
        public void onNext(T t) {
        }
    }
}
