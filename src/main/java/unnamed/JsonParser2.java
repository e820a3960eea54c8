package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON reply into a tree of JsonNode; text that is no object gives an empty tree.
 */
public class JsonParser2 {

    public JsonNode parse(String json) {
        try {
            return new JsonNode(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return new JsonNode(new JSONObject());
        }
    }
}
