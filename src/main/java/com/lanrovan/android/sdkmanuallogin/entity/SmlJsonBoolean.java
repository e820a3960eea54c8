/*
 * Wraps one boolean parsed from text; fromJson returns a new object and does not modify the
 * receiver.
 */
package com.lanrovan.android.sdkmanuallogin.entity;

import android.support.annotation.Keep;

import unnamed.JsonModel;

@Keep
public class SmlJsonBoolean implements JsonModel<SmlJsonBoolean> {

    private boolean bool = false;

    public SmlJsonBoolean() {
        super();
    }

    public SmlJsonBoolean(boolean b) {
        this.bool = b;
    }

    public boolean getBoolean() {
        return bool;
    }

    @Override
    public SmlJsonBoolean fromJson(String json) {
        // parseBoolean gives true only for "true" in any letter case, so "1", "yes" or null all
        // yield false.
        return new SmlJsonBoolean(Boolean.parseBoolean(json));
    }

}
