package unnamed;

import org.json.JSONObject;

/**
 * A model that reads itself from a parsed JSON object and returns the result.
 */
public interface Chainable<T> {
    T fromJson(JSONObject obj);
}
