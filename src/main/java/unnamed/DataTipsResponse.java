/*
 * Reads code, error and the data object directly instead of through the base parse, keeping data
 * whole along with its tips.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTipsResponse extends LrBaseResponse
{
    public String tips;
    public JSONObject data;

    @Override
    public void parseResponse(JSONObject obj)
    {
        try {
            // A missing or non-integer code is ignored, so code keeps its earlier value.
            code = obj.getInt("code");
        }
        catch (JSONException ignore) {
        }
        errorMessage = obj.optString("error");
        data = obj.optJSONObject("data");
        if (data != null)
            tips = data.optString("tips");
    }
}
