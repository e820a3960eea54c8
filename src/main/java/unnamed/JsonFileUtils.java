/*
 * Converts between JSON text and plain objects by reading and writing their declared fields
 * through reflection, and also gathers the device's build fields, drains input streams and writes
 * byte arrays to files. fromJson parses text into a JSONObject and hands it to fromJsonObject,
 * which recurses into fromJsonArray for List fields and into itself for any other unlisted type.
 * toJson goes the other way and passes lists to toJsonArray, which calls toJson again for each
 * element. Target classes need a no-argument constructor, and their fields must use boxed types
 * rather than primitives.
 */
package unnamed;

import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonFileUtils {

    /**
     * 按字段名获取 Build 中的设备信息
     *
     * @return map
     */
    public static Map<String, String> readFirmwareInfo() {
        // Reads every declared field of Build by name; a field whose read or toString throws is
        // logged and left out of the returned map rather than ending the loop.
        Field[] field = Build.class.getDeclaredFields();
        Map<String, String> data = new HashMap<>();
        for (Field f : field) {
            f.setAccessible(true);
            try {
                data.put(f.getName(), f.get(null).toString());
            } catch (Exception e) {
                AppServices.getInstance().getLogger().error("getFirmwareInfo", e.getMessage());
            }
        }
        return data;
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Copies 2048 bytes at a time until read returns -1; the caller still owns the stream and
        // must close it.
        byte[] buffer = new byte[1024 * 2];
        int n;
        while ((n = in.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    public static <T> T fromJson(String json, Class<T> type) throws InstantiationException, IllegalAccessException, JSONException {
        return fromJsonObject(new JSONObject(json), type);
    }

    public static <T> T fromJsonObject(JSONObject jsonObject, Class<T> type) throws InstantiationException, IllegalAccessException, JSONException {
        // newInstance needs an accessible no-argument constructor on the target class.
        T t = type.newInstance();
        Field[] fields = type.getDeclaredFields();
        Object value;
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Reset on each pass so that a key missing from the JSON writes null into the field,
            // replacing whatever value the constructor set.
            value = null;
            String name = field.getName();
            Class fieldType = field.getType();
            // A missing key would store null, which a primitive field cannot hold, so primitives
            // are rejected up front and the message names the boxed type to use instead (int
            // becomes Integer).
            if (field.getType().isPrimitive()) {
                throw new RuntimeException(field.getName() + " \u4e0d\u53ef\u4e3a\u539f\u59cb\u7c7b\u578b\uff0c\u8bf7\u66ff\u6362\u6210 " + toBoxedType(field.getType()).getName());
            }

            if (jsonObject.has(name)) {
                // Matches the exact declared type name, so a field declared as ArrayList rather
                // than List falls through to the nested-object branch.
                switch (field.getType().getName()) {
                    case "java.lang.String":
                        value = jsonObject.getString(name);
                        break;
                    case "java.lang.Integer":
                        value = jsonObject.getInt(name);
                        break;
                    case "java.lang.Double":
                        value = jsonObject.getDouble(name);
                        break;
                    case "java.lang.Long":
                        value = jsonObject.getLong(name);
                        break;
                    case "java.lang.Boolean":
                        value = jsonObject.getBoolean(name);
                        break;
                    case "java.util.List":
                        // The element class comes from the field's generic parameter, so a
                        // List<Wax> field is parsed as Wax objects and every array element must be
                        // a JSON object.
                        fieldType = (Class<?>) getListElementType(field);
                        value = fromJsonArray(jsonObject.getJSONArray(name), fieldType);
                        break;
                    default:
                        //复合类型
                        value = fromJsonObject(jsonObject.getJSONObject(name), field.getType());
                        break;
                }
            }
            // Lets private fields be written.
            field.setAccessible(true);
            field.set(t, value);
        }
        return t;
    }

    public static <T> List<T> fromJsonArray(JSONArray jsonArray, Class<T> type) throws JSONException, IllegalAccessException, InstantiationException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(fromJsonObject(jsonArray.getJSONObject(i), type));
        }
        return list;
    }

    /**
     * A null or empty list produces the text [].
     */
    public static String toJsonArray(List list) throws Exception {
        JSONArray array = new JSONArray();
        if (list != null && !list.isEmpty()) {
            for (Object value : list) {
                // Each element is turned into JSON text and parsed back into a JSON value so it
                // nests as an object or array rather than as a quoted string; every element must
                // itself be an object whose fields have supported types.
                array.put(new JSONTokener(toJson(value)).nextValue());
            }
        }
        return array.toString();
    }

    public static String toJson(Object object) throws Exception {
        // Lists are written as arrays, which is how a whole list can be saved with one call.
        if (object instanceof List) {
            return toJsonArray((List) object);
        }

        JSONObject rootObject = new JSONObject();
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            String key = field.getName();
            String fieldClass = field.getType().getName();
            // Only boxed scalars and List are accepted; any other field type, primitives included,
            // makes the whole conversion throw. A null scalar is passed to put, which in org.json
            // removes the key, so null fields are absent from the output.
            switch (fieldClass) {
                case "java.lang.String":
                case "java.lang.Integer":
                case "java.lang.Boolean":
                case "java.lang.Long":
                case "java.lang.Double":
                    rootObject.put(key, field.get(object));
                    break;
                case "java.util.List":
                    Object listValue = field.get(object);
                    if (listValue != null) {
                        // The nested list comes back as text and is parsed into a JSONArray so it
                        // nests as an array.
                        rootObject.put(key, new JSONArray(toJson(listValue)));
                    }
                    break;
                default:
                    throw new Exception("unsupported type:" + key);
            }
        }
        return rootObject.toString();
    }

    private static Type getListElementType(Field field) {
        Type type = field.getGenericType();
        // A List field declared without a type argument is not a ParameterizedType, so this cast
        // throws.
        ParameterizedType pt = (ParameterizedType) type;
        return pt.getActualTypeArguments()[0];
    }

    /**
     * Used only to build the primitive-field error message; any primitive other than these four
     * comes back unchanged.
     */
    private static Class<?> toBoxedType(Class<?> primitiveType) {
        switch (primitiveType.getName()) {
            case "int":
                return Integer.class;
            case "double":
                return Double.class;
            case "long":
                return Long.class;
            case "boolean":
                return Boolean.class;
            default:
                return primitiveType;
        }

    }

    public static boolean writeFile(byte[] bytes, String filePath) {
        BufferedOutputStream bos = null;
        boolean result = false;

        File file = new File(filePath);
        // filePath must include a parent directory, which is created here if needed because
        // FileOutputStream cannot create missing folders.
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }

        try {
            // Replaces any existing file; every failure is printed and reported through a false
            // return instead of being thrown.
            bos = new BufferedOutputStream(new FileOutputStream(filePath));
            bos.write(bytes);
            bos.flush();
            result = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
