package unnamed;

import org.json.JSONObject;

/**
 * A JSONObject subtype with no added members; it behaves exactly like JSONObject.
 */
public class JsonParams2 extends JSONObject {
}
