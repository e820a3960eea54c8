package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the online customer-service chat SDK that the "feedback" route opens; that service
 * is not part of this build. It says so on the screen the route was opened from.
 */
public class ChatLauncher {

    public static void openCustomerChat(Activity activity, String userId, String sourceUrl, String appVersion) {
        Toast.makeText(activity, "在线客服不在本构建中", Toast.LENGTH_SHORT).show();
    }
}
