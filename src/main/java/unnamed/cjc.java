package unnamed;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * RxJava's Observable under the short name of the bind-account module's build (whose letters differ
 * from bsq's); each short method hands on to the RxJava operator it stands for.
 */
public class cjc<T> extends Observable<T> {

    protected cjc(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    public static <T> cjc<T> of(final Observable<T> observable) {
        if (observable instanceof cjc) {
            return (cjc<T>) observable;
        }
        return new cjc<T>(new OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                observable.unsafeSubscribe(subscriber);
            }
        });
    }

    /** zip */
    public static <T1, T2, R> cjc<R> a(Observable<? extends T1> o1, Observable<? extends T2> o2,
            Func2<? super T1, ? super T2, ? extends R> zipper) {
        return of(Observable.zip(o1, o2, zipper));
    }

    /** compose */
    public final <R> cjc<R> a(Transformer<? super T, ? extends R> transformer) {
        return of(compose(transformer));
    }

    /** subscribe */
    public final cjm b(rx.Subscriber<? super T> subscriber) {
        return cjm.of(subscribe(subscriber));
    }

    /** flatMap */
    public final <R> cjc<R> b(Func1<? super T, ? extends Observable<? extends R>> func) {
        return of(flatMap(func));
    }

    /** onErrorReturn */
    public final cjc<T> d(Func1<Throwable, ? extends T> resume) {
        return of(onErrorReturn(resume));
    }
}
