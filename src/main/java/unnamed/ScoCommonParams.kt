package unnamed

import android.text.TextUtils

import org.json.JSONException
import org.json.JSONObject

class ScoCommonParams : JSONObject() {

    init {
        try {
            put("appPlatform", "" + SDKManager.getInstance().versionCode)
            put("clientVersion", SDKManager.getInstance().channel)
            put("deviceId", SDKManager.getInstance().userId)
            put("mc", SDKManager.getInstance().versionName)
            put("channelType", 3)

            val userToken = SDKManager.getInstance().hostInfoExtractor.channel
            val refreshToken = SDKManager.getInstance().hostInfoExtractor.deviceId

            // The two tokens are added together or not at all; if either is empty, both are left
            // out.
            if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(refreshToken)) {
                put("userToken", userToken)
                put("userRefreshToken", refreshToken)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
