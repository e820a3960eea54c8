package com.android.wacai.webview.rx;

import unnamed.CustomBackCallable;
import rx.Observable;
import rx.Subscriber;

/**
 * 条件操作
 */
public final class OperatorIfThen<R> implements Observable.OnSubscribe<R> {
    final CustomBackCallable<Boolean> condition;
    final Observable<? extends R> then;
    final Observable<? extends R> orElse;

    /**
     * @param condition condition that chooses source
     * @param then      source that will be subscribed to if condition yields {@code TRUE}
     * @param orElse    source that will be subscribed to if condition yields {@code FALSE}
     */
    public OperatorIfThen(CustomBackCallable<Boolean> condition, Observable<? extends R> then, Observable<? extends R> orElse) {
        this.condition = condition;
        this.then = then;
        this.orElse = orElse;
    }

    @Override
    public void call(Subscriber<? super R> subscriber) {
        Observable<? extends R> choosenSource;
        // The condition is evaluated at subscribe time, once per subscriber. If it throws, or
        // returns a null Boolean that fails on unboxing, the error goes to onError and neither
        // source is subscribed.
        try {
            choosenSource = condition.call() ? then : orElse;
        } catch (Throwable e) {
            subscriber.onError(e);
            return;
        }
        choosenSource.subscribe(subscriber);
    }
}
