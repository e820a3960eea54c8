package unnamed;

/**
 * TypeToken under another name.
 */
public abstract class ahf<T> extends TypeToken<T> {
}
