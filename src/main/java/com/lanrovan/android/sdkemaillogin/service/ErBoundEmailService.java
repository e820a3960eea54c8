/*
 * Android service that syncs two email lists into PreferenceCache once it is started and a host
 * user id is present. It issues two remote requests back to back, one for the user's bound emails
 * and one for the support email list. Each success callback serializes its list to JSON and caches
 * it; the bound-email path also marks synced emails. The two flags form a join: whichever callback
 * finishes second, by success or by error, calls stopSelf.
 */
package com.lanrovan.android.sdkemaillogin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.HostSdkManager;
import unnamed.BoundMailsResponse;
import unnamed.CollectionUtils;
import unnamed.EmailImportManager;
import unnamed.EmailRemoteApi;
import unnamed.JsonParser;
import unnamed.PreferenceCache;
import unnamed.StringUtils3;
import unnamed.SupportEmailList;

public class ErBoundEmailService extends Service {

    // The service stops itself once both requests have finished
    public boolean boundEmailLoaded = false;
    public boolean supportEmailLoaded = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a user id neither request is sent and the service stops at once.
        if (!StringUtils3.isEmpty(HostSdkManager.getInstance().getHostInfo().getUserId())) {
            requestBoundEmails();
            requestSupportEmails();
        } else {
            stopSelf();
        }
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, so an interrupted sync is not retried automatically.
        return START_NOT_STICKY;
    }

    private void requestSupportEmails() {
        EmailRemoteApi.getInstance().getSupportList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                saveSupportEmailList((SupportEmailList) response);
            }

            public void saveSupportEmailList(SupportEmailList response) {
                ArrayList<ErSupportEmail> data = response.getEmails();
                String jsonStr = new JsonParser().toJson(data);
                // The support list is cached on every success, unlike the bound list below, which
                // is only cached when it is non-empty.
                PreferenceCache.put("web_email_list_1", jsonStr);
                supportEmailLoaded = true;
                if (boundEmailLoaded) {
                    stopSelf();
                }
            }

        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // A failed request still counts as finished so the service can stop; the cached
                // support list keeps its previous value.
                supportEmailLoaded = true;
                if (boundEmailLoaded) {
                    stopSelf();
                }
            }
        });
    }


    private void requestBoundEmails() {
        EmailRemoteApi.getInstance().queryBoundMailList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                saveBoundEmailList((BoundMailsResponse) response);
            }

            public void saveBoundEmailList(BoundMailsResponse response) {
                ArrayList<ErEmail> data = response.getEmails();
                // An empty list leaves any previously cached bound_email_json as it was.
                if (!CollectionUtils.isEmpty(data)) {
                    String jsonStr = new JsonParser().toJson(data);
                    PreferenceCache.put("bound_email_json", jsonStr);
                }
                // Runs after each successful response, even when no emails were saved.
                EmailImportManager.getInstance().markSyncedEmails();
                boundEmailLoaded = true;
                if (supportEmailLoaded) {
                    stopSelf();
                }
            }

        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // A failure also marks the bound request finished; markSyncedEmails is skipped on
                // this path.
                boundEmailLoaded = true;
                if (supportEmailLoaded) {
                    stopSelf();
                }
            }
        });
    }


}
