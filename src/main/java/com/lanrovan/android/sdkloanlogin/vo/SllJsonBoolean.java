/*
 * Wraps a boolean parsed from raw text: fromJson yields true only for "true" in any letter case,
 * and false for anything else, null included.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class SllJsonBoolean implements JsonModel<SllJsonBoolean> {

    private boolean bool = false;

    public SllJsonBoolean() {

    }

    public SllJsonBoolean(boolean bool) {
        this.bool = bool;
    }

    public boolean getBoolean() {
        return bool;
    }

    @Override
    public SllJsonBoolean fromJson(String json) {
        return new SllJsonBoolean(Boolean.parseBoolean(json));
    }

}
