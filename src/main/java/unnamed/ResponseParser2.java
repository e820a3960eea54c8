/*
 * Builds a ResponseStatus2 from an already parsed JSON object, and returns null for null input.
 * Only four fields are copied. A missing key gives 0 for ints and "" for strings.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseParser2 {

    public static ResponseStatus2 parseStatus(JSONObject json) {
        if (json == null) {
            return null;
        }

        ResponseStatus2 responseStatus = new ResponseStatus2();
        responseStatus.statusCode = json.optInt("statusCode");
        responseStatus.desc = json.optString("desc");
        responseStatus.tokenCode = json.optInt("tokenCode");
        responseStatus.bizFrom = json.optString("bizFrom");
        return responseStatus;
    }
}
