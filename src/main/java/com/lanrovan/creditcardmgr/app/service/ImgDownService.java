/*
 * Requests the list of startup screens, picks one entry at random and stores its image, link URL
 * and id in the app profile, then stops. A request error, an empty list or a null picked entry
 * clears all three stored values to empty strings. For a usable entry, each field is written only
 * when it is non-empty and differs from the stored one, and an empty field is stored as an empty
 * string.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.remote.result.StartUpScreen;
import com.lanrovan.creditcardmgr.vo.ListData.ListStartUpScreen;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.CommonUtils;
import unnamed.CreditCardApi;
import unnamed.Logger;
import unnamed.RandomUtils;
import unnamed.StringUtils2;

public class ImgDownService extends Service {

    public ImgDownService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.warn("STARTUP_SCREEN","request");
        CreditCardApi.getInstance(AppGlobals.getContext()).getStartUpScreens(new Response.Listener<ListStartUpScreen>() {
            @Override
            public void onResponse(ListStartUpScreen startUpScreen) {
                handleStartUpScreens(startUpScreen);
            }

            public void handleStartUpScreens(ListStartUpScreen listStartUpScreen) {
                // A null result stops and leaves the stored image, link and id
                // unchanged.
                if (listStartUpScreen == null) {
                    stopSelf();
                    return;
                }
                ArrayList<StartUpScreen> startUpScreens = listStartUpScreen.getList();
                // An empty list clears all three stored values. This path then calls
                // stopSelf.
                if (CommonUtils.isCollectionEmpty(startUpScreens)) {
                    AppGlobals.getAppProfile().setStartUpImage("");
                    AppGlobals.getAppProfile().setStartUpLinkUrl("");
                    AppGlobals.getAppProfile().setStartUpId("");
                    stopSelf();
                    return;
                }
                // The index from RandomUtils.randomIndex goes straight to get, so it must fall
                // between 0 and size minus one; the list is known to be non-empty here.
                StartUpScreen thisScreen = startUpScreens.get(RandomUtils.randomIndex(startUpScreens.size()));

                // A null element in the list clears the stored values, as an empty list does.
                if (thisScreen == null) {
                    AppGlobals.getAppProfile().setStartUpImage("");
                    AppGlobals.getAppProfile().setStartUpLinkUrl("");
                    AppGlobals.getAppProfile().setStartUpId("");
                    stopSelf();
                    return;
                }
                Logger.warn("STARTUP_SCREEN","suc");

                String newObtainedImg = thisScreen.getImg();
                String newObtainedLinkUrl = thisScreen.getLinkUrl();
                String newObtainedId = thisScreen.getId();

                // The stored values are read first so that unchanged fields are not written again.
                String oldImg = AppGlobals.getAppProfile().getStartUpImage();
                String oldlinkUrl = AppGlobals.getAppProfile().getStartUpLinkUrl();
                String oldId = AppGlobals.getAppProfile().getStartUpId();

                // Example: a new link equal to the stored one causes no write; a null or empty new
                // link stores "", replacing any old link.
                if (!StringUtils2.isNullOrEmpty(newObtainedLinkUrl)) {
                    if (!newObtainedLinkUrl.equals(oldlinkUrl)) {
                        AppGlobals.getAppProfile().setStartUpLinkUrl(newObtainedLinkUrl);
                    }
                } else {
                    AppGlobals.getAppProfile().setStartUpLinkUrl("");
                }

                if (!StringUtils2.isNullOrEmpty(newObtainedId)) {
                    if (!newObtainedId.equals(oldId)) {
                        AppGlobals.getAppProfile().setStartUpId(newObtainedId);
                    }
                } else {
                    AppGlobals.getAppProfile().setStartUpId("");
                }

                // Both the empty-image branch and the image branch call stopSelf here once the
                // stored values are updated.
                if (!StringUtils2.isNullOrEmpty(newObtainedImg)) {

                    if (!newObtainedImg.equals(oldImg)) {
                        // An exception from setStartUpImage is swallowed, so the old image may
                        // stay while the link and id are already updated, and stopSelf still runs.
                        try {
                            AppGlobals.getAppProfile().setStartUpImage(newObtainedImg);
                        } catch (Exception e) {
                        }
                    }
                    stopSelf();


                } else {
                    AppGlobals.getAppProfile().setStartUpImage("");
                    stopSelf();
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // Any request error discards the stored startup screen rather than keeping the
                // last one.
                Logger.warn("STARTUP_SCREEN",error.toString());
                AppGlobals.getAppProfile().setStartUpImage("");
                AppGlobals.getAppProfile().setStartUpLinkUrl("");
                AppGlobals.getAppProfile().setStartUpId("");
                stopSelf();

            }
        });



        return Service.START_NOT_STICKY;
    }

}
