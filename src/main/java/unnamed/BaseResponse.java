package unnamed;

import org.json.JSONObject;

/** A forum API reply: the "data" object of the envelope. */
public class BaseResponse {
    private final JSONObject json;

    public BaseResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
