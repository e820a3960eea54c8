/*
 * Status envelope for flat JSON replies. BaseJsonRequest2.parseEnvelope fills it field by field,
 * or the JSONObject constructor fills it all at once. Request code reads the status and token
 * helpers to decide on login handling.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseStatus4 implements JsonObjectModel {

    public String message;

    public String bizFrom;

    public int status, tokenCode;

    public String userToken, userRefreshToken;

    public String userId;

    public String rawJson;

    @Override
    public JsonObjectModel fromJson(JSONObject raw) {
        return wrap(raw);
    }

    public ResponseStatus4() {
    }

    /**
     * Missing keys become 0 or empty strings here, unlike parseEnvelope, which leaves absent
     * strings null.
     */
    public ResponseStatus4(JSONObject jsonObject) {
        this.status = jsonObject.optInt("statusCode");
        this.message = jsonObject.optString("desc");
        this.tokenCode = jsonObject.optInt("tokenCode");
        this.bizFrom = jsonObject.optString("bizFrom");
        this.tokenCode = jsonObject.optInt("tokenCode");
        this.userToken = jsonObject.optString("userToken");
        this.userRefreshToken = jsonObject.optString("userRefreshToken");
        this.userId = jsonObject.optString("userId");
        this.rawJson = jsonObject.toString();
    }

    /**
     * Status -11 marks an invalid token; tokenCode 5005 is checked separately below.
     */
    public boolean isTokenInvalid() {
        return -11 == status;
    }
    
    /**
     * 是否需要登录 tokenCode 5005 需要登录
     */
    public boolean isLoginRequired() {
        return 5005 == tokenCode;
    }

    @Override
    public String toString() {
        return "ResponseStatus{" +
                "status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    public ResponseStatus4 wrap(JSONObject json) {
        return new ResponseStatus4(json);
    }
}
