package unnamed;

import org.json.JSONObject;

/**
 * One value of a parsed JSON tree.
 */
public class JsonNode {

    private final Object value;

    JsonNode(Object value) {
        this.value = value;
    }

    public JsonNode root() {
        return this;
    }

    public boolean hasField(String name) {
        return value instanceof JSONObject && ((JSONObject) value).has(name);
    }

    public JsonNode getField(String name) {
        return new JsonNode(value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public String asText() {
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }
}
