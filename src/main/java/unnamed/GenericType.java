package unnamed;

/**
 * TypeToken under another name.
 */
public abstract class GenericType<T> extends TypeToken<T> {
}
