package unnamed;

import rx.functions.Func1;

/**
 * A function from T to R, usable as RxJava's Func1; implementers write either call or apply, and each answers
 * through the other.
 */
public interface Mapper<T, R> extends Func1<T, R> {

    @Override
    default R call(T t) {
        return apply(t);
    }

    default R apply(T t) {
        return call(t);
    }
}
