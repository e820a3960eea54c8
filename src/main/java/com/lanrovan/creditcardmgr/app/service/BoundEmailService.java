/*
 * Fetches the logged-in user's bound email list from the credit card API. If the list is
 * non-empty, it serializes the list to JSON with Gson and hands it to a background save as
 * bound_email.json. The success and error callbacks both end with stopSelf, so the service lives
 * only for one request. When no user is logged in, it stops at once without sending a request.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.Email;
import com.lanrovan.creditcardmgr.vo.ListData.ListEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.CreditCardApi;
import unnamed.AppContext;
import unnamed.CollectionUtils;
import unnamed.UserManager;
import com.google.gson.Gson;

public class BoundEmailService extends Service {

    Gson gson = new Gson();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (UserManager.getInstance().isLoggedIn()) {
            syncBoundEmails();
        } else {
            stopSelf();
        }
        // With START_NOT_STICKY, a sync lost because the process was killed is not restarted by
        // the system.
        return START_NOT_STICKY;
    }

    private void syncBoundEmails() {
        CreditCardApi mApiClient = CreditCardApi.getInstance(AppContext.getAppContext());
        mApiClient.getBoundEmails(
                new Response.Listener<ListEmail>() {
                    @Override
                    public void onResponse(ListEmail response) {
                        handleEmails(response);
                    }

                    public void handleEmails(ListEmail response) {
                        ArrayList<Email> mEmailList = response.getList();
                        // A null or empty list skips the save, so any earlier bound_email.json is
                        // left as it was, but the service still stops below.
                        if (!CollectionUtils.isEmpty(mEmailList)) {
                            String json = gson.toJson(mEmailList);
                            ThreadHelper.startSaveFile(json, "bound_email.json");
                        }
                        stopSelf();
                    }
                },
                new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        stopSelf();
                    }
                }
        );
    }

}
