package unnamed;

/**
 * A callback that takes one value, as the click, task and error listeners call it.
 */
public interface Action<T> extends btk<T> {
}
