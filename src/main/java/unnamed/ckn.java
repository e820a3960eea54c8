package unnamed;

/**
 * RxJava's Func2 under the short name of the bind-account module's build: a(first, second) is call.
 */
public abstract class ckn<T1, T2, R> implements rx.functions.Func2<T1, T2, R> {

    public abstract R a(T1 first, T2 second);

    @Override
    public final R call(T1 first, T2 second) {
        return a(first, second);
    }
}
