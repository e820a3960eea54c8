package unnamed;

/**
 * Captures the type argument of an anonymous subclass, as JsonTypeToken does, e.g.
 * new GenericType&lt;List&lt;X&gt;&gt;() {}.getType(), for JsonParser/Gson to read generic collections.
 */
public abstract class GenericType<T> extends JsonTypeToken<T> {
}
