package unnamed;

/**
 * RxJava's Func1 under its short name.
 */
public interface btn<T, R> extends rx.functions.Func1<T, R> {
}
