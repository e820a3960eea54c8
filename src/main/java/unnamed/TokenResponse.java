/*
 * Parses the token, refresh token and both expiry values from data and saves them to
 * AccountSession.
 */
package unnamed;

import android.text.TextUtils;

import com.lanrovan.android.loginregistersdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse extends LrBaseResponse
{
    public String token;
    public String refreshToken;
    public long tokenExpire;
    public long refreshTokenExpire;

    @Override
    public void parseResponse(JSONObject obj)
    {
        super.parseResponse(obj);
        try {
            // token and both expiry values are required, so a missing one jumps to the catch with
            // code -1 before saving. A missing refreshToken becomes an empty string.
            token = obj.getJSONObject("data").getString("token");
            refreshToken = obj.getJSONObject("data").optString("refreshToken");
            tokenExpire = obj.getJSONObject("data").getLong("tokenExpire");
            refreshTokenExpire = obj.getJSONObject("data").getLong("refreshTokenExpire");

            //save tokens
            AccountSession.getInstance().saveLoginResult(this);
        }
        catch (JSONException e) {
            code = -1;
            errorMessage = HostSdkManager.getInstance().getContext().getString(R.string.lr_parse_error);
        }
    }

    /**
     * True only when both token and refreshToken are non-empty, so it is false after a reply
     * without refreshToken.
     */
    public boolean hasTokens()
    {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(refreshToken);
    }
}
