/*
 * getCenterPage decodes a query-string parameter into JSON and stores a
 * CustomerCenterHelper.Config built from it on the helper singleton. It then reports the URL that
 * the same singleton builds for the activity, so setConfig always runs before buildUrl. Success
 * sends {"code":0,"url":...} to onDone. Any Exception in that sequence becomes onError with a
 * NeutronError of code 1, whose message is JSON with code 1000 and the exception message.
 */
package com.lanrovan.android.customcentersdk;

import android.app.Activity;
import android.support.annotation.Keep;

import com.lanrovan.android.neutron.annotation.Target;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomerCenterHelper;
import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;

@Keep
public class CustomCenterService {
    @Target("custom-center_custom-center-page_1526553443780_1")
    public void getCenterPage(final Activity activity, String parameters, RouterCallback callback) {
        Exception error = null;
        String resultString = null;
        try {
            JSONObject jsonObject = QueryStringCodec.parseQuery(parameters);
            // optBoolean and optString return false and "" for missing keys, so absent fields
            // produce a config with defaults rather than an exception.
            boolean isDebug = jsonObject.optBoolean("isDebug");
            String url = URLWithParams(jsonObject);
            String entranceId = jsonObject.optString("entranceID");
            String extraData = jsonObject.optString("extraData");
            CustomerCenterHelper.getInstance().setConfig(new CustomerCenterHelper.Config(isDebug,url,entranceId,extraData));

            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("url",CustomerCenterHelper.getInstance().buildUrl(activity));
            resultString = result.toString();
        } catch (Exception ignored) {
            error = ignored;
        }
        if (error == null) {
            // onDone is called outside the try, so an exception it throws does not lead to onError.
            callback.onDone(resultString);
            return;
        }

        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("code", 1000);
            // If the exception message is null, org.json drops the "message" key instead of
            // storing a null value.
            errorJson.put("message", error.getMessage());
        } catch (JSONException ignored) {
        }
        callback.onError(new NeutronError(1, errorJson.toString()));
    }
    //优先取url，为空时取hostAddress
    private String URLWithParams(JSONObject parameters) {
        if (null == parameters) {
            throw new AssertionError("parameters cannot be null");
        }
        String url = null;
        if (null != parameters) {
            String urlParameter = parameters.optString("url");
            // A missing url key also yields "", so for example {"hostAddress":"h"} returns "h",
            // and if neither key is present the result is "".
            if (urlParameter.isEmpty()) {
                url = parameters.optString("hostAddress");
            } else {
                url = urlParameter;
            }
        } else {
            url = "";
        }
        return url;
    }
}
