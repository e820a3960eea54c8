package com.android.wacai.webview.rx;

import unnamed.CustomBackCallable;
import rx.Observable;
import rx.Scheduler;

/**
 * 调用统一入口
 */
public final class RxStatement {

    /**
     * Static-only holder. The constructor throws, so even reflective instantiation fails.
     */
    private RxStatement() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * @param condition condition to determine whether or not to subscribe to then
     * @param then      {@link Observable} to subscribe to if condition is true
     * @return an Observable which will run then based on condition, or will terminate
     */
    public static <R> Observable<R> ifThen(CustomBackCallable<Boolean> condition, Observable<? extends R> then) {
        // With no orElse, a false condition gives an empty Observable that completes without
        // emitting items.
        return ifThen(condition, then, Observable.<R>empty());

    }

    /**
     * @param condition condition to determine whether or not to subscribe to then
     * @param then      {@link Observable} to subscribe to if condition is true
     * @param scheduler scheduler on which to produce an empty Observable when condition is false
     * @return an Observable which will run then based on condition, or will terminate
     */
    public static <R> Observable<R> ifThen(CustomBackCallable<Boolean> condition, Observable<? extends R> then, Scheduler scheduler) {
        // The empty fallback is subscribed on the given scheduler, so a false condition completes
        // on that scheduler.
        return ifThen(condition, then, Observable.<R>empty().subscribeOn(scheduler));

    }

    /**
     * @param condition condition to determine whether or not to subscribe to then or orElse
     * @param then      {@link Observable} to subscribe to if condition is true
     * @param orElse    {@link Observable} to subscribe to if condition is false
     * @return an Observable which will run then or orElse based on condition
     */
    public static <R> Observable<R> ifThen(CustomBackCallable<Boolean> condition, Observable<? extends R> then, Observable<? extends R> orElse) {
        // The condition is not evaluated here. OperatorIfThen evaluates it lazily on each
        // subscription.
        return Observable.create(new OperatorIfThen<R>(condition, then, orElse));

    }

    static final class Func0True implements CustomBackCallable<Boolean> {

        private Func0True() {
        }

        @Override
        public Boolean call() {
            return true;
        }

    }

    private static final Func0True TRUE = new Func0True();

}
