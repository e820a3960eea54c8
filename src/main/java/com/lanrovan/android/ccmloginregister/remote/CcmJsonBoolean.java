/*
 * Wraps a single boolean so a JSON-model parser can build it from a raw string; fromJson returns a
 * fresh instance and leaves the receiver unchanged.
 */
package com.lanrovan.android.ccmloginregister.remote;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class CcmJsonBoolean implements JsonModel<CcmJsonBoolean>{


    private boolean bool = false;

    public CcmJsonBoolean() {

    }

    public CcmJsonBoolean(boolean aBoolean) {
        this.bool = aBoolean;
    }

    public boolean getBoolean() {
        return bool;
    }

    @Override
    public CcmJsonBoolean fromJson(String jsonStr) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; every other string,
        // null included, gives false.
        return new CcmJsonBoolean(Boolean.parseBoolean(jsonStr));
    }

}
