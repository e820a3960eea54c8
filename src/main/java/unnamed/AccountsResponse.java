/*
 * Parses an account-list reply into LrAccountResp entries and optional tips, and reads the access
 * token from the reply headers. LrJsonRequest calls parseHeaders before parseResponse.
 */
package unnamed;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsResponse extends LrBaseResponse
{
    public ArrayList<LrAccountResp> accounts;
    public String accessToken = null;
    public String tips;

    private JSONObject json;

    @Override
    public void parseResponse(JSONObject obj)
    {
        json = obj;
        super.parseResponse(json);

        JSONArray users = json.optJSONArray("users");
        // Without a users array, accounts stays null rather than empty, so callers must null-check
        // it.
        if (users != null) {
            int len = users.length();
            accounts = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                LrAccountResp resp = new LrAccountResp();
                resp.parse(users.optJSONObject(i));
                accounts.add(resp);
            }
        }

        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            tips = data.optString("tips");
        }
    }

    @Override
    public void parseHeaders(Map<String, String> headers)
    {
        // Null when the header is absent, because each call overwrites the earlier value.
        accessToken = headers.get("X-Access-Token");
    }
}
