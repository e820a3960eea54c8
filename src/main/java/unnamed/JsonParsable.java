/*
 * A contract for types that build an instance from a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonParsable<T extends JsonParsable> {
    T fromJson(JSONObject jsonObject);
}
