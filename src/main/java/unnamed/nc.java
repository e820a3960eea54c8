package unnamed;

/**
 * TypeToken under another name.
 */
public abstract class nc<T> extends TypeToken<T> {
}
