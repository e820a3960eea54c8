/*
 * Gson-parsed holder for a single nullable account id; fromJson builds a fresh instance from the
 * JSON text and leaves the receiver unchanged.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import unnamed.JsonModel;
import com.google.gson.Gson;

@Keep
public class SllAccountIdData implements JsonModel<SllAccountIdData> {
    /**
     * Boxed, so a missing JSON field stays null instead of 0.
     */
    private Long accountId;

    @Nullable
    public Long getAccountId() {
        return accountId;
    }

    @Override
    public SllAccountIdData fromJson(String json) {
        Gson parser = new Gson();
        return parser.fromJson(json, SllAccountIdData.class);
    }
}
