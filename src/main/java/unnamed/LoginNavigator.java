/*
 * Routes to the login page and turns the string result into calls on a CcmLoginBridge.
 */
package unnamed;

import android.app.Activity;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginNavigator {
    public static void launchLogin(final Activity activity, final CcmLoginBridge loginBridge) {
        UrlRouter.from(activity).route("nt://sdk-user/login", activity, new RouterCallback() {
            public void onDone(String ret) {
                try {
                    // The result is parsed as JSON. Status "success" calls onSuccess and "cancel"
                    // calls onCancel. Any other or missing status calls neither, since optString
                    // returns "" for a missing key. Unparsable text is treated as a cancel.
                    JSONObject jsonObject = new JSONObject(ret);
                    if (jsonObject.optString("status").equals("success")) {
                        loginBridge.onSuccess();
                    } else if (jsonObject.optString("status").equals("cancel")) {
                        loginBridge.onCancel();
                    }
                } catch (JSONException e) {
                    loginBridge.onCancel();
                    e.printStackTrace();
                }
            }
            public void onError(NeutronError error) {
            }
        });
    }
}
