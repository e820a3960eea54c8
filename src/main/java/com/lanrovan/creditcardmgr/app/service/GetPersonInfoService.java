/*
 * Started service that declares three public boolean flags, each false at first, and answers every
 * start command with START_NOT_STICKY; onBind returns null, so it cannot be bound.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class GetPersonInfoService extends Service {

    public boolean infoLoaded = false;

    public boolean infoSynced = false;

    public boolean infoPending = false;


    public GetPersonInfoService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }

}
