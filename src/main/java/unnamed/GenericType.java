package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument of an anonymous subclass, e.g. new GenericType&lt;List&lt;X&gt;&gt;() {}.getType(),
 * for JsonParser/Gson to read generic collections.
 */
public abstract class GenericType<T> {

    private final Type type;

    protected GenericType() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
