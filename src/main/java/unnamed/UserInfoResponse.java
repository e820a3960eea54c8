/*
 * Copies the user object and its flags, strings and tokens into fields after the base parse, only
 * when the reply code is 0. toString prints the code and each parsed field, one per line.
 */
package unnamed;

import org.json.JSONObject;

public class UserInfoResponse extends LrBaseResponse
{
    /**
     * The raw user object, kept alongside the individual fields copied from it.
     */
    public JSONObject user;
    public boolean activateEmail;
    public boolean activatePass;
    public boolean activateSMS;
    public boolean frozen;
    public String lastLoginTime;
    public String mobNum;
    public boolean pfmFlag;
    public String token;
    public String refreshToken;
    public String nickName;

    @Override
    public void parseResponse(JSONObject obj)
    {
        super.parseResponse(obj);
        // The base parse has just set code from the reply, so a failed reply leaves every field at
        // its default (false or null).
        if (isSuccess()) {
            user = obj.optJSONObject("user");
            // Missing flags read as false and missing strings as empty, so a reply with no frozen
            // key gives frozen = false.
            activateEmail = user.optBoolean("activateEmail");
            activatePass = user.optBoolean("activatePass");
            activateSMS = user.optBoolean("activateSMS");
            frozen = user.optBoolean("frozen");
            lastLoginTime = user.optString("lastLoginTime");
            mobNum = user.optString("mobNum");
            pfmFlag = user.optBoolean("pfmFlag");
            token = user.optString("token");
            refreshToken = user.optString("refreshToken");
            nickName = user.optString("nickName");
        }
    }

    @Override
    public String toString() {
        // Lists the code and each parsed field, one per line, between two marker lines; the raw
        // user object is not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("<------------- LrListInfoResponse ------------->").append("\n");
        sb.append("businessCode = ").append(code).append("\n");
        sb.append("activateEmail = ").append(activateEmail).append("\n");
        sb.append("activatePass = ").append(activatePass).append("\n");
        sb.append("activateSMS = ").append(activateSMS).append("\n");
        sb.append("frozen = ").append(frozen).append("\n");
        sb.append("lastLoginTime = ").append(lastLoginTime).append("\n");
        sb.append("mobNum = ").append(mobNum).append("\n");
        sb.append("pfmFlag = ").append(pfmFlag).append("\n");
        sb.append("token = ").append(token).append("\n");
        sb.append("refreshToken = ").append(refreshToken).append("\n");
        sb.append("nickName = ").append(nickName).append("\n");
        sb.append("<------------- LrListInfoResponse ------------->");
        return sb.toString();
    }
}
