/*
 * JSONObject prefilled, when constructed, with the client fields shared by requests and read from
 * HostSdkManager. userToken and userRefreshToken are added only when both source values are
 * non-empty. If a put throws, the remaining fields are skipped and the error is printed.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams extends JSONObject{

    public CommonParams() {
        try {
            put("appPlatform", "" + HostSdkManager.getInstance().getVersionCode());
            put("clientVersion", HostSdkManager.getInstance().getChannel());
            put("deviceId", HostSdkManager.getInstance().getUserId());
            put("mc", HostSdkManager.getInstance().getVersionName());
            put("channelType", 3);
            String accessToken = HostSdkManager.getInstance().getHostInfo().getChannel();
            String refreshToken = HostSdkManager.getInstance().getHostInfo().getDeviceId();
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
                put("userToken", accessToken);
                put("userRefreshToken",refreshToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
