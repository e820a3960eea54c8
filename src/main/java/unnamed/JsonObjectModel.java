/*
 * Model that builds an instance of itself from a parsed JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonObjectModel<T extends JsonObjectModel> {

    T fromJson(JSONObject raw);

}
