package unnamed;

import com.google.gson.Gson;

public final class JsonUtils {

    /**
     * The object as the given type, or null when it is another type or null.
     */
    public static <T> T cast(Class<T> type, Object data) {
        return type.isInstance(data) ? type.cast(data) : null;
    }

    public <T> T fromJson(String json, java.lang.reflect.Type type) {
        return new Gson().fromJson(json, type);
    }

    public static String toJson(Object data) {
        return new Gson().toJson(data);
    }
}
