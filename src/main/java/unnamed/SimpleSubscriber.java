package unnamed;

/**
 * SimpleSubscriber2 under the name most callers use: ignores items and completion, logs errors.
 */
public class SimpleSubscriber<T> extends SimpleSubscriber2<T> {
}
