package unnamed;

/**
 * TypeToken under another name.
 */
public abstract class JsonTypeToken<T> extends TypeToken<T> {
}
