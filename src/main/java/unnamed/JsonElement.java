package unnamed;

/**
 * A parsed JSON value (object, array or plain value) as JsonReader gives it, over Gson's tree.
 */
public class JsonElement {

    final com.google.gson.JsonElement element;

    JsonElement(com.google.gson.JsonElement element) {
        this.element = element;
    }

    static JsonElement of(com.google.gson.JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return new JsonObject(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            return new JsonArray(element.getAsJsonArray());
        }
        return new JsonElement(element);
    }

    public boolean isArray() {
        return element.isJsonArray();
    }

    public boolean isObject() {
        return element.isJsonObject();
    }

    public JsonArray getAsArray() {
        return (JsonArray) this;
    }

    public JsonObject getAsObject() {
        return (JsonObject) this;
    }

    public String getAsString() {
        return element.getAsString();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
