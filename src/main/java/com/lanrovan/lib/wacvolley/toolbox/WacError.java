/*
 * Wraps a VolleyError in an unchecked exception that carries a numeric code and a user-visible
 * message. The code is taken from a BusinessError if there is one, otherwise from the HTTP status,
 * otherwise it stays -1. The message is chosen eagerly in the constructor from string resources by
 * error subtype, with maintenance content for matching ServerErrors and an offline/timeout split
 * for NoConnectionError. When logging is enabled, the full response is logged along the way.
 * getMessage lazily falls back to the generic service error text whenever the chosen message is
 * empty.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanrovan.lib.wacvolley.R;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;

import java.util.Arrays;
import java.util.Map;

import unnamed.Logger2;
import unnamed.NetworkUtils2;

public class WacError extends RuntimeException {

    /**
     * This stays -1 when there is neither a business code nor a network response, for example a
     * timeout.
     */
    private int errCode = -1;
    private String errMsg;
    private VolleyError volleyError;

    public WacError(VolleyError error) {
        super(error);
        this.volleyError = error;
        // BusinessError is checked first, so its server-defined code wins over any HTTP status.
        if (error instanceof JsonObjectRequestBuilder.BusinessError) {
            errCode = ((JsonObjectRequestBuilder.BusinessError) error).getErrorCode();

        } else if (error != null && error.networkResponse != null) {
            errCode = error.networkResponse.statusCode;
        }

        // This is computed at construction, so VolleyTools must already hold a Context whenever a
        // WacError is created.
        errMsg = getVolleyHint(error);
    }

    // 用户可见错误信息.
    private String getVolleyHint(final VolleyError error) {
        // A null error yields an empty message, which getMessage later replaces with the service
        // error text.
        if (error == null) {
            return "";
        }

        final Context context = VolleyTools.getContext();

        final NetworkResponse networkResponse = error.networkResponse;
        if (Logger2.enabled) {
            Logger2.error("WacVolley <--", "------------------------------------------------------");

            if (networkResponse != null) {
                Logger2.error("WacVolley <--", "statusCode    : " + networkResponse.statusCode);
                for (Map.Entry<String, String> entry : networkResponse.headers.entrySet()) {
                    Logger2.error("WacVolley <--", "header        : " + entry.getKey() + " = " + entry.getValue());
                }
                Logger2.error("WacVolley <--", "notModified   : " + networkResponse.notModified);
                Logger2.error("WacVolley <--", "networkTimeMs : " + networkResponse.networkTimeMs);
                Logger2.error("WacVolley <--", "rawData       : " + Arrays.toString(networkResponse.data));
                Logger2.error("WacVolley <--", "responseData  : " + new String(networkResponse.data));
            }
            Logger2.error("WacVolley <--", Logger2.getStackTrace(error));
            Logger2.error("WacVolley <--", "------------------------------------------------------");
        }

        // For a ServerError, maintenance content takes precedence over the generic service error
        // text.
        if (error instanceof ServerError) {
            if (MaintenanceUtils.isMaintenance((ServerError) error)) {
                return MaintenanceUtils.getMaintenanceContent((ServerError) error);
            }
            return context.getString(R.string.wac_service_error);

        } else if (error instanceof TimeoutError) {
            return context.getString(R.string.wac_timeout_error);

        } else if (error instanceof ParseError) {
            return context.getString(R.string.wac_parse_error);

        } else if (error instanceof AuthFailureError) {
            return context.getString(R.string.wac_auth_error);

        } else if (error instanceof NoConnectionError) {
            final int type = NetworkUtils2.getNetworkType(context);
            // 0: 无网络连接
            if (type == 0) {
                return context.getString(R.string.wac_offline_error);
            }

            // When a network is present but no connection could be made, the timeout text is
            // shown.
            return context.getString(R.string.wac_timeout_error);

        } else {
            // Other error types fall back to their own message, which may be null or empty.
            // getMessage covers that case.
            return error.getMessage();
        }
    }

    @Override
    public String getMessage() {
        // Empty or null messages are replaced once and cached in errMsg, so later calls return the
        // same string.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = VolleyTools.getContext().getString(R.string.wac_service_error);
        }
        return errMsg;
    }

    public String getErrMsg() {
        return getMessage();
    }

    public int getErrCode() {
        return errCode;
    }

    public VolleyError getVolleyError() {
        return volleyError;
    }
}
