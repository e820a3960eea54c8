package unnamed;

/**
 * A JSON array read by JsonReader.
 */
public class JsonArray extends JsonElement {

    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    public int size() {
        return element.getAsJsonArray().size();
    }

    public JsonElement get(int index) {
        return JsonElement.of(element.getAsJsonArray().get(index));
    }
}
