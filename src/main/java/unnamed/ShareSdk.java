package unnamed;

import android.content.Context;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;

import java.util.HashMap;

/**
 * Sets the share module up with the channel keys that the account SDK holds.
 */
public class ShareSdk {

    public static void init(Context context) {
        HashMap<AuthType, IAuthInfo> authInfos = new HashMap<>();
        for (AuthType type : AuthType.values()) {
            IAuthInfo info = LoginManager.getInstance().getAuthInfo(type);
            if (info != null) {
                authInfos.put(type, info);
            }
        }
        ShareController.init(context.getApplicationContext(), null, authInfos);
    }
}
