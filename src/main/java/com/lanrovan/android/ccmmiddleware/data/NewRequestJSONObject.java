/*
 * Wraps an org.json JSONObject as a JsonObjectModel. fromJson returns null for a null input.
 * Otherwise it returns a new wrapper that holds the given JSONObject reference itself, so changes
 * to the object are seen through getJsonObject.
 */
package com.lanrovan.android.ccmmiddleware.data;

import android.support.annotation.Keep;

import org.json.JSONObject;

import unnamed.JsonObjectModel;

@Keep
public class NewRequestJSONObject implements JsonObjectModel<NewRequestJSONObject> {

    private JSONObject jsonObject;

    public NewRequestJSONObject() {
    }

    public NewRequestJSONObject(JSONObject in) {
        jsonObject = in;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public NewRequestJSONObject fromJson(JSONObject json) {
        if (json == null)
            return null;
        return new NewRequestJSONObject(json);
    }
}
