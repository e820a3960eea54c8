package unnamed;

/**
 * Parses JSON text into a JsonElement; malformed text throws.
 */
public class JsonReader {

    public JsonElement parse(String json) {
        return JsonElement.of(com.google.gson.JsonParser.parseString(json));
    }
}
