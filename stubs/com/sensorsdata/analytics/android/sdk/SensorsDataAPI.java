// Stand-in for the SensorsData analytics SDK (not served): events are logged, nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private String loginId;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String event, JSONObject properties) {
        Log.d("SensorsDataAPI", event + " " + properties);
    }

    public void flush() {
    }

    public String getLoginId() {
        return loginId;
    }

    public void login(String loginId) {
        this.loginId = loginId;
    }

    public void logout() {
        loginId = null;
    }
}
