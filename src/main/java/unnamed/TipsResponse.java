/*
 * Reads data.tips after the base parse; tips stays null without a data object.
 */
package unnamed;

import org.json.JSONObject;

public class TipsResponse extends LrBaseResponse
{
    public String tips;

    @Override
    public void parseResponse(JSONObject obj)
    {
        super.parseResponse(obj);
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            tips = data.optString("tips");
        }
    }
}
