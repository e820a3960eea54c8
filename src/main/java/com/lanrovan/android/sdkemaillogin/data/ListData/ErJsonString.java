/*
 * Holds one string as a JsonModel; fromJson wraps the raw JSON text as-is rather than parsing it
 * into fields.
 */
package com.lanrovan.android.sdkemaillogin.data.ListData;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class ErJsonString implements JsonModel<ErJsonString> {

    private String string;

    public ErJsonString() {
    }

    public ErJsonString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public void setList(String value) {
        this.string = value;
    }

    @Override
    public ErJsonString fromJson(String json) {
        // Null input returns null rather than a wrapper holding null.
        return json == null ? null : new ErJsonString(json);
    }
}
