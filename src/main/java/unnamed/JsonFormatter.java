package unnamed;

import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a JsonElement back as text, optionally indented and with the keys of every object sorted.
 */
public class JsonFormatter {

    private boolean indent;
    private boolean sortKeys;

    public JsonFormatter indent() {
        indent = true;
        return this;
    }

    public JsonFormatter sortKeys() {
        sortKeys = true;
        return this;
    }

    public String format(JsonElement json) {
        GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
        if (indent) {
            builder.setPrettyPrinting();
        }
        return builder.create().toJson(sortKeys ? sorted(json.element) : json.element);
    }

    private static com.google.gson.JsonElement sorted(com.google.gson.JsonElement element) {
        if (element.isJsonObject()) {
            TreeMap<String, com.google.gson.JsonElement> keys = new TreeMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : element.getAsJsonObject().entrySet()) {
                keys.put(entry.getKey(), sorted(entry.getValue()));
            }
            com.google.gson.JsonObject result = new com.google.gson.JsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : keys.entrySet()) {
                result.add(entry.getKey(), entry.getValue());
            }
            return result;
        }
        if (element.isJsonArray()) {
            com.google.gson.JsonArray result = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement item : element.getAsJsonArray()) {
                result.add(sorted(item));
            }
            return result;
        }
        return element;
    }
}
