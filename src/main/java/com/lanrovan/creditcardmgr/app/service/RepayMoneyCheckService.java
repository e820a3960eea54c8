/*
 * Sends one repay-money check request using the uuToken and ua extras from the start intent. A
 * non-null result posts a RaffleEvent carrying the result's type and raffle URL on the app event
 * bus. The success and error callbacks both call stopSelf, so each start lasts one request.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.remote.result.WinResult;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.CreditCardApi;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.RaffleEvent;

public class RepayMoneyCheckService extends Service {




    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("RepayMoneyCheckService", "request");
        // Missing extras come back as null from getStringExtra and are passed to the API as they
        // are.
        String uuToken = intent.getStringExtra("uuToken");
        String ua = intent.getStringExtra("ua");
        CreditCardApi mApiClient = CreditCardApi.getInstance(AppContext.getContext());
        mApiClient.checkRepayMoney(uuToken,
                ua,
                new Response.Listener<WinResult>() {
                    @Override
                    public void onResponse(WinResult response) {
                        handleResult(response);
                    }

                    public void handleResult(WinResult response) {
                        // A null response posts no event, but the service still stops.
                        if (response != null) {
                            Logger.debug("RepayMoneyCheckService", "isSuccess");
                            AppContext.getEventBus().post(new RaffleEvent(response.getType(), response.getRaffleUrl()));
                        }
                        stopSelf();
                    }
                },
                new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        Logger.debug("RepayMoneyCheckService", error.toString());
                        stopSelf();
                    }
                }
        );

        // With START_NOT_STICKY, a request lost because the process was killed is not restarted.
        return START_NOT_STICKY;
    }

}
