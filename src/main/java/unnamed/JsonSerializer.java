/*
 * Gson-backed Serializer that writes objects as UTF-8 JSON bytes with HTML escaping off, reads
 * bytes back into a class and reports application/json as its type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonSerializer implements Serializer {

    private Gson gson;

    public JsonSerializer() {
        GsonBuilder gb = new GsonBuilder();
        gb.disableHtmlEscaping();
        gson = gb.create();
    }

    @Override
    public byte[] serialize(Object object) {
        try {
            return gson.toJson(object).getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }
        // Reached only if UTF-8 encoding throws; the caller then gets an empty array instead of an
        // exception.
        return new byte[0];
    }

    @Override
    public <R> R deSerialize(byte[] data, Class<R> tClass) {
        // Builds a parameterized type from tClass and its superclass's type variables; the bytes
        // are decoded with the platform default charset.
        final ParameterizedType type = parameterizedType(tClass, tClass.getSuperclass().getTypeParameters());
        return gson.fromJson(new String(data), type);
    }

    /**
     * Minimal ParameterizedType with no owner type, in the form Gson's fromJson(String, Type)
     * accepts.
     */
    static ParameterizedType parameterizedType(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    public String type() {
        return "application/json";
    }
}
