package unnamed;

/**
 * RxJava's Func3 under its short name.
 */
public interface btp<T1, T2, T3, R> extends rx.functions.Func3<T1, T2, T3, R> {
}
