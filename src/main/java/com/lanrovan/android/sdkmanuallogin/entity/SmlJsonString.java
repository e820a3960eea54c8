/*
 * Holds a raw string; fromJson wraps the input text unchanged, without any JSON parsing, so the
 * quotes of a JSON string literal are kept.
 */
package com.lanrovan.android.sdkmanuallogin.entity;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class SmlJsonString implements JsonModel<SmlJsonString> {

    private String str = "";


    public SmlJsonString() {
        super();
    }

    public SmlJsonString(String str) {
        this.str = str;
    }

    public String geString() {
        return str;
    }


    @Override
    public SmlJsonString fromJson(String json) {
        return new SmlJsonString(json);
    }

}
