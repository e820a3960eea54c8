/*
 * Builds a JSONObject of request parameters as soon as it is constructed, taking each value from
 * the HostSdkManager singleton and its hostInfo.
 */
package unnamed

import android.text.TextUtils

import org.json.JSONException
import org.json.JSONObject

class ScoCommonParams : JSONObject() {

    /**
     * A JSONException stops the remaining puts and is only printed, so the object keeps just the
     * keys added before the failure.
     */
    init {
        try {
            put("appPlatform", "" + HostSdkManager.getInstance().versionCode)
            put("clientVersion", HostSdkManager.getInstance().channel)
            put("deviceId", HostSdkManager.getInstance().userId)
            put("mc", HostSdkManager.getInstance().versionName)
            put("channelType", 3)

            val userToken = HostSdkManager.getInstance().hostInfo.channel
            val refreshToken = HostSdkManager.getInstance().hostInfo.deviceId

            // The tokens are added as a pair, and only when both are non-empty, so a missing or
            // empty value drops both keys.
            if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(refreshToken)) {
                put("userToken", userToken)
                put("userRefreshToken", refreshToken)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
