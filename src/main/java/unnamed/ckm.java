package unnamed;

/**
 * RxJava's Func1 under the short name of the bind-account module's build: a(value) is call.
 */
public abstract class ckm<T, R> implements rx.functions.Func1<T, R> {

    public abstract R a(T value);

    @Override
    public final R call(T value) {
        return a(value);
    }
}
