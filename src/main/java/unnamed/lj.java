package unnamed;

import com.google.gson.Gson;
import java.lang.reflect.Type;

/**
 * JsonParser under its short name: a(json, type) reads, a(object) writes.
 */
public class lj extends JsonParser {

    public lj() {
    }

    lj(Gson gson) {
        super(gson);
    }

    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T a(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String a(Object object) {
        return gson.toJson(object);
    }
}
