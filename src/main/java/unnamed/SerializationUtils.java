package unnamed;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/** Models passed between finance pages as bytes (their json). */
public final class SerializationUtils {
    private SerializationUtils() {
    }

    public static byte[] serialize(Object model) {
        return new Gson().toJson(model).getBytes(StandardCharsets.UTF_8);
    }

    public static <T> T deserialize(byte[] data, Class<T> type) {
        return data == null || data.length == 0 ? null : new Gson().fromJson(new String(data, StandardCharsets.UTF_8), type);
    }
}
