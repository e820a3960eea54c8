package unnamed;

/**
 * RxJava's Observer under its short name.
 */
public interface bsr<T> extends rx.Observer<T> {
}
