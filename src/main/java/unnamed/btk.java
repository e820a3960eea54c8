package unnamed;

/**
 * RxJava's Action1 under its short name.
 */
public interface btk<T> extends rx.functions.Action1<T> {
}
