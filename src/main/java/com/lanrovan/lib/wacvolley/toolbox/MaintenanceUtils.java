package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import org.json.JSONObject;

/**
 * A server under maintenance answers 503 with the text to show, either as the body or as its "content" field.
 */
public final class MaintenanceUtils {

    private static final int SC_SERVICE_UNAVAILABLE = 503;

    private MaintenanceUtils() {
    }

    public static boolean isMaintenance(NetworkResponse response) {
        return response != null && response.statusCode == SC_SERVICE_UNAVAILABLE && response.data != null
                && response.data.length > 0;
    }

    public static boolean isMaintenance(ServerError error) {
        return error != null && isMaintenance(error.networkResponse);
    }

    public static String getMaintenanceContent(String body) {
        try {
            JSONObject json = new JSONObject(body);
            return json.optString("content", json.optString("error", body));
        } catch (Exception e) {
            return body;
        }
    }

    public static String getMaintenanceContent(ServerError error) {
        return getMaintenanceContent(new String(error.networkResponse.data));
    }
}
