package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument of an anonymous subclass, e.g. new JsonTypeToken&lt;List&lt;X&gt;&gt;() {}.getType(),
 * for JsonParser/Gson to read generic collections.
 */
public abstract class JsonTypeToken<T> {

    private final Type type;

    protected JsonTypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
