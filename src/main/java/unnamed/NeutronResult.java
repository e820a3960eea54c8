/*
 * Lets a launched activity report back to its caller. success sends a JSON string as the result,
 * and error builds a {code, message} object; both go through the launcher's setResult or setError.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

public class NeutronResult {

    public static void success(Activity activity, String result) {
        try {
            // Text that is not valid JSON is only printed, and no result is set.
            JSONObject resultJson = new JSONObject(result);
            NeutronActivityFactory.getLauncher().setResult(activity, resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void error(Activity activity, int code, String errorMessage) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("message", errorMessage);

            NeutronActivityFactory.getLauncher().setError(activity, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
