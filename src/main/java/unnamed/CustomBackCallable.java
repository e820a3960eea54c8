package unnamed;

/** A host action given by a page or middleware (back press, close, error view); returns its outcome. */
public interface CustomBackCallable<T> {
    T call();
}
