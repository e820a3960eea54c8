/*
 * Holds the status fields shared by server replies, filled either field by field or from a
 * JSONObject through the constructor. The check methods compare these fields with fixed codes.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseStatus2 implements JsonParsable {
    public int statusCode;
    public String desc;
    public String tid;
    public int tokenCode;
    public String bizFrom;
    public String userToken;
    public String userRefreshToken;

    /**
     * The full reply text, kept so callers can read fields that are not mapped here.
     */
    public String rawJson;

    @Override
    public JsonParsable fromJson(JSONObject jsonObject) {
        return createFromJson(jsonObject);
    }

    public ResponseStatus2() {
    }

    /**
     * Every field is set, so a missing key gives "" for strings and 0 for ints. A null argument
     * throws NullPointerException.
     */
    public ResponseStatus2(JSONObject jsonObject) {
        this.statusCode = jsonObject.optInt("statusCode");
        this.desc = jsonObject.optString("desc");
        this.tokenCode = jsonObject.optInt("tokenCode");
        this.bizFrom = jsonObject.optString("bizFrom");
        this.tokenCode = jsonObject.optInt("tokenCode");
        this.userToken = jsonObject.optString("userToken");
        this.userRefreshToken = jsonObject.optString("userRefreshToken");
        this.tid = jsonObject.optString("tid");

        this.rawJson = jsonObject.toString();
    }

    public boolean isSuccess() {
        // Each check compares one field with a fixed code. A default object has 0 in both codes,
        // so it matches none of them.
        return statusCode == 1;
    }

    public boolean isAuthFailed() {
        return -11 == statusCode;
    }

    public boolean isTokenInvalid() {
        return 5005 == tokenCode;
    }

    @Override
    public String toString() {
        // Only statusCode and desc are printed, so the token fields do not show up in logs.
        return "ErResponseStatus{" +
                "status=" + statusCode +
                ", message='" + desc + '\'' +
                '}';
    }

    public ResponseStatus2 createFromJson(JSONObject jsonObject) {
        return new ResponseStatus2(jsonObject);
    }
}
