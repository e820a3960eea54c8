package unnamed;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

/**
 * RxJava's Observable under its short name; each short method hands on to the RxJava operator it stands for.
 */
public class bsq<T> extends Observable<T> {

    /** OnSubscribe under its short name: called with the subscriber when the observable is subscribed. */
    public interface a<T> extends OnSubscribe<T> {
    }

    protected bsq(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    static <T> bsq<T> of(final Observable<T> observable) {
        if (observable instanceof bsq) {
            return (bsq<T>) observable;
        }
        return new bsq<T>(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                observable.unsafeSubscribe(subscriber);
            }
        });
    }

    /** create */
    public static <T> bsq<T> a(final a<T> onSubscribe) {
        return new bsq<T>(onSubscribe);
    }

    /** empty */
    public static <T> bsq<T> a() {
        return of(Observable.<T>empty());
    }

    /** just */
    public static <T> bsq<T> a(T value) {
        return of(Observable.just(value));
    }

    /** error */
    public static <T> bsq<T> a(Throwable error) {
        return of(Observable.<T>error(error));
    }

    /** timer */
    public static bsq<Long> a(long delay, TimeUnit unit) {
        return of(Observable.timer(delay, unit));
    }

    /** interval */
    public static bsq<Long> a(long initialDelay, long period, TimeUnit unit) {
        return of(Observable.interval(initialDelay, period, unit));
    }

    /** concat: the observables one after another */
    public static <T> bsq<T> a(Iterable<? extends Observable<? extends T>> observables) {
        return of(Observable.concat(Observable.from(observables)));
    }

    /** zip */
    public static <T1, T2, T3, R> bsq<R> a(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Observable<? extends T3> o3, Func3<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return of(Observable.zip(o1, o2, o3, zipper));
    }

    /** observeOn */
    public final bsq<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** doOnCompleted */
    public final bsq<T> a(Action0 onCompleted) {
        return of(doOnCompleted(onCompleted));
    }

    /** doOnError */
    public final bsq<T> a(Action1<Throwable> onError) {
        return of(doOnError(onError));
    }

    /** subscribeOn */
    public final bsq<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** subscribe */
    public final bsw b(rx.Subscriber<? super T> subscriber) {
        return bsw.of(subscribe(subscriber));
    }

    /** flatMap */
    public final <R> bsq<R> c(Func1<? super T, ? extends Observable<? extends R>> func) {
        return of(flatMap(func));
    }

    /** map */
    public final <R> bsq<R> d(Func1<? super T, ? extends R> func) {
        return of(map(func));
    }

    /** last */
    public final bsq<T> d() {
        return of(last());
    }

    /** replay, connected by autoConnect */
    public final Replay<T> f() {
        return new Replay<T>(this);
    }

    public static final class Replay<T> {
        private final bsq<T> source;

        Replay(bsq<T> source) {
            this.source = source;
        }

        /** autoConnect: subscribes upstream once the given number of subscribers came */
        public bsq<T> a(int subscribers, Action1<? super rx.Subscription> connection) {
            return of(source.replay().autoConnect(subscribers, connection));
        }
    }
}
