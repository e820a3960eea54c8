/*
 * Parses an avatar reply without the base parse, using its own code2 as the success flag;
 * originAvatar is read only when avatarAudit is true.
 */
package unnamed;

import org.json.JSONObject;

public class AvatarResponse extends LrBaseResponse
{
    public int code2 = -1;
    public String avatar = "";
    public boolean avatarAudit;
    public String originAvatar;

    @Override
    public boolean isSuccess()
    {
        // optInt gives 0 for a missing code, so such a reply counts as success.
        return code2 == 0;
    }

    @Override
    public void parseResponse(JSONObject obj)
    {
        code2 = obj.optInt("code");
        avatar = obj.optString("avatar");
        avatarAudit = obj.optBoolean("avatarAudit");
        if (avatarAudit){
            originAvatar = obj.optString("originAvatar");
        }
    }
}
