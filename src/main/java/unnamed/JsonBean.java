/*
 * Base class for beans that serialize themselves through JsonParser; toJsonObject parses that text
 * back into a JSONObject and returns null if parsing fails.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBean {
    public String toJson() {
        return new JsonParser().toJson(this);
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
