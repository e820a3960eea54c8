package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import org.json.JSONObject;

/**
 * A server under maintenance answers 503 with a JSON body whose "content" (or "error") holds the
 * text shown to the user.
 */
public final class MaintenanceUtils {

    public static final int HTTP_MAINTENANCE = 503;

    private MaintenanceUtils() {
    }

    public static boolean isMaintenance(NetworkResponse response) {
        return response != null && response.statusCode == HTTP_MAINTENANCE;
    }

    public static boolean isMaintenance(ServerError error) {
        return error != null && isMaintenance(error.networkResponse);
    }

    public static String getMaintenanceContent(ServerError error) {
        return getMaintenanceContent(new String(error.networkResponse.data));
    }

    public static String getMaintenanceContent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.optString("content", object.optString("error", json));
        } catch (Exception e) {
            return json;
        }
    }
}
