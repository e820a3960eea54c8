package unnamed;

/**
 * A JSON object read by JsonReader. A missing name gives null.
 */
public class JsonObject extends JsonElement {

    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    public JsonElement getElement(String name) {
        return JsonElement.of(element.getAsJsonObject().get(name));
    }

    public JsonArray getArray(String name) {
        return (JsonArray) getElement(name);
    }
}
