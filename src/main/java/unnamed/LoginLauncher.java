/*
 * Static helpers that open the login screen. Each stores the given bridge in the BridgeHolder
 * singleton first, so it is in place before CcmLoginActivity starts, and replaces any bridge
 * stored earlier. They then pass the "hasThird" and "needPwdLogin" flags as extras. The second
 * variant adds FLAG_ACTIVITY_NEW_TASK so it can start the screen from a context that is not an
 * Activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanrovan.android.ccmloginregister.activity.CcmLoginActivity;
import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

public class LoginLauncher {

    public static void startLogin(Context context, CcmLoginBridge bridge, boolean needThirdLogin, boolean needPwdLogin) {
        BridgeHolder.getInstance().setBridge(bridge);
        Intent intent = new Intent(context, CcmLoginActivity.class);
        intent.putExtra("hasThird", needThirdLogin);
        intent.putExtra("needPwdLogin", needPwdLogin);
        context.startActivity(intent);
    }

    public static void startLoginNewTask(Context context, CcmLoginBridge bridge, boolean needThirdLogin, boolean needPwdLogin) {
        BridgeHolder.getInstance().setBridge(bridge);
        Intent intent = new Intent(context, CcmLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("hasThird", needThirdLogin);
        intent.putExtra("needPwdLogin", needPwdLogin);
        context.startActivity(intent);
    }

}
