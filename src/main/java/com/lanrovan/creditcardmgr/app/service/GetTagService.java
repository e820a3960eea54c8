/*
 * Fetches the bill-marking tag strings on each start, stores them in TagStrStore and calls
 * SdkLoginManager.refreshLeadInTag before stopping. The loaded flag is cleared before the request
 * and set only after new strings are stored, so it reads false while a request is pending or after
 * one fails.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.TagStrAll;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.AppGlobals;
import unnamed.CreditCardApi;
import unnamed.SdkLoginManager;
import unnamed.TagStrStore;

public class GetTagService extends Service {

    public GetTagService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TagStrStore.setTagLoaded(false);
        CreditCardApi.getInstance(AppGlobals.getContext()).getMarkBillStrings(new Response.Listener<TagStrAll>() {
            @Override
            public void onResponse(TagStrAll tagStrAll) {
                handleTags(tagStrAll);
            }

            public void handleTags(TagStrAll tagStrAll) {
                // Strings are stored before the flag is set and before refreshLeadInTag, so that
                // call sees the new strings with the flag already true.
                TagStrStore.setTagStr(tagStrAll);
                TagStrStore.setTagLoaded(true);
                SdkLoginManager.refreshLeadInTag();
                stopSelf();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // An error leaves the previous strings in TagStrStore but the loaded flag false.
                stopSelf();
            }
        });
        return Service.START_NOT_STICKY;
    }

}
