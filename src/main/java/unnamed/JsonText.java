/*
 * Wraps a raw response body as text: fromJson does no parsing and returns a new JsonText holding
 * the whole input, leaving the receiver unchanged.
 */
package unnamed;

public class JsonText implements JsonModel<JsonText> {
    private String value = "";

    @Override
    public JsonText fromJson(String jsonString) {
        return this.createWithValue(jsonString);
    }

    public JsonText() {
    }

    public JsonText(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public JsonText createWithValue(String value) {
        return new JsonText(value);
    }

    @Override
    public String toString() {
        return this.value;
    }
}
