/*
 * Wraps a JSONObject behind a chainable put that prints and swallows JSONException, so callers can
 * build JSON strings in one expression.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {

    JSONObject params = new JSONObject();

    public JsonParams() {
    }

    public JsonParams put(String name, Object value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String toJsonString() {
        return params.toString();
    }
}
