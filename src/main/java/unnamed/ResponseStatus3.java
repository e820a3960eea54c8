/*
 * Status record read from a JSON object: code, description, token values, source, id and the
 * object's full JSON text. optInt and optString turn missing keys into 0 or empty strings.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseStatus3 implements SelfTyped<ResponseStatus3> {

    public int statusCode;

    public String message;
    public int tokenCode;
    public String bizFrom;
    public String userToken;
    public String userRefreshToken;
    public String tid;

    public String rawJson;

    public ResponseStatus3() {
    }

    public ResponseStatus3(JSONObject jsonObject) {
        this.statusCode = jsonObject.optInt("statusCode");
        // The message is taken from the desc key.
        this.message = jsonObject.optString("desc");
        this.tokenCode = jsonObject.optInt("tokenCode");
        this.bizFrom = jsonObject.optString("bizFrom");
        this.tokenCode = jsonObject.optInt("tokenCode");
        this.userToken = jsonObject.optString("userToken");
        this.userRefreshToken = jsonObject.optString("userRefreshToken");
        this.tid = jsonObject.optString("tid");
        this.rawJson = jsonObject.toString();
    }

    @Override
    public String toString() {
        // Shows only the status and message; the token fields are left out.
        return "BLResponseStatus{" + "status=" + statusCode + ", message='" + message + '\'' + '}';
    }
}
