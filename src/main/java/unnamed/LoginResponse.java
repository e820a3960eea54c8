/*
 * Wraps the raw response JSONObject without parsing it; callers read fields such as "tid" and
 * "captchaImg" through getJson. A null input gives null from both parse and fromJson.
 */
package unnamed;

import org.json.JSONObject;

public class LoginResponse implements JsonParsable {
    private JSONObject json;

    public LoginResponse() {
    }

    public LoginResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public JsonParsable fromJson(JSONObject json) {
        return parse(json);
    }

    public LoginResponse parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new LoginResponse(json);
    }
}
