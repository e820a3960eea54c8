/*
 * Reads a route's JSON result and turns its status code into app event-bus posts. Status 666 posts
 * the same finish events as a plain done callback, and 670 posts a parsing event when the nested
 * data says parsing is under way. An error posts IntHolder(0).
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WaxParsingCallback implements RouterCallback {
    @Override
    public void onDone(String result) {
        JSONObject json = new JSONObject();
        // If the result is not valid JSON, json stays an empty object, so optInt gives 0 and
        // neither branch runs.
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json.optInt("status") == 666) {
            AppGlobals.getAppEventBus().post(new IntHolder(-1));
            AppGlobals.getAppEventBus().post(new FlagHolder());
        } else if (json.optInt("status") == 670) {
            try {
                // The data field is itself a JSON string; if it is missing, optString gives "" and
                // parsing throws a JSONException that is caught below.
                JSONObject jsonObj = new JSONObject(json.optString("data"));
                // Defaults to false, so a missing flag posts nothing.
                boolean isParsing = jsonObj.optBoolean("isParsing", false);
                if (isParsing) {
                    AppGlobals.getAppEventBus().post(new ParsingEvent(jsonObj.optString("account"), jsonObj.optString("otherMsg")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onError(NeutronError error) {
        AppGlobals.getAppEventBus().post(new IntHolder(0));
    }
}
