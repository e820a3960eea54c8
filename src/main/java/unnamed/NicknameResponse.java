/*
 * Reads data.nickname after the base parse; nickname stays null when data or the key is missing.
 */
package unnamed;

import org.json.JSONObject;

public class NicknameResponse extends LrBaseResponse
{
    public String nickname = null;

    @Override
    public void parseResponse(JSONObject obj)
    {
        super.parseResponse(obj);
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            nickname = data.optString("nickname", null);
        }
    }
}
