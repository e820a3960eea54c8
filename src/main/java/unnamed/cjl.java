package unnamed;

import rx.Subscriber;

/**
 * RxJava's Subscriber under the short name of the bind-account module's build: c() is onStart,
 * d_() onCompleted, a(Throwable) onError and a(value) onNext.
 */
public abstract class cjl<T> extends Subscriber<T> {

    public void c() {
    }

    public abstract void d_();

    public abstract void a(Throwable e);

    public abstract void a(T value);

    @Override
    public final void onStart() {
        c();
    }

    @Override
    public final void onCompleted() {
        d_();
    }

    @Override
    public final void onError(Throwable e) {
        a(e);
    }

    @Override
    public final void onNext(T value) {
        a(value);
    }
}
