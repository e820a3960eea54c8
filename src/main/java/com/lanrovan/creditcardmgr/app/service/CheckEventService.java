/*
 * Started service that, on each start command, sends one event-data request through the shared
 * CreditCardApi instance and stops itself once either callback runs. onBind returns null, so it
 * can only be started, not bound.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.EventData;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.AppGlobals;
import unnamed.CreditCardApi;

public class CheckEventService extends Service {

    public CheckEventService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start sends one event request. Both the response and error listeners call stopSelf.
        CreditCardApi.getInstance(AppGlobals.getContext()).getEventData(new Response.Listener<EventData>() {
            @Override
            public void onResponse(EventData data) {
                // The data is handed to handleEventData before stopSelf, so any work added there
                // runs before the service is stopped.
                handleEventData(data);
                stopSelf();
            }

            public void handleEventData(EventData data) {
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                stopSelf();
            }
        });
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // request lost that way is not retried.
        return Service.START_NOT_STICKY;
    }

}
