package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequestParams extends JSONObject {

    public BaseRequestParams() {

        try {
            put("appPlatform", HostSdkManager.getInstance().getVersionCode() + "");
            put("clientVersion", HostSdkManager.getInstance().getChannel());
            put("deviceId", HostSdkManager.getInstance().getUserId());
            put("mc", HostSdkManager.getInstance().getVersionName());
            put("channelType", 3);

            String userToken = HostSdkManager.getInstance().getHostInfo().getChannel();
            String refreshToken = HostSdkManager.getInstance().getHostInfo().getDeviceId();

            if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(refreshToken)) {
                put("userToken", userToken);
                put("userRefreshToken", refreshToken);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
