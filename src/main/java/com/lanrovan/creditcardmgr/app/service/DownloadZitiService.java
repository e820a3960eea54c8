/*
 * Downloads a file from the start intent's downloadUrl extra to a fixed name in the cache
 * directory on Volley's heavy-traffic queue. onStartCommand passes the intent to handleIntent,
 * which either queues a request from buildRequest or reports failure so the service stops at once.
 * The progress listener keeps the last accepted total size in lastProgressBytes and, off Wi-Fi,
 * may cancel the request and delete the partial file. On completion the file path goes to
 * ThreadHelper.startSaveFile with the "has_font" key, and any error deletes the partial file; both
 * paths stop the service.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ProgressListener;

import java.io.File;

import unnamed.CacheDirs;
import unnamed.NetworkUtils;

public class DownloadZitiService extends Service {

    public DownloadZitiService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 1024 * 20 is 20480 bytes, the minimum growth in total size between accepted progress
     * updates.
     */
    private int progressThreshold = 1024 * 20;
    /**
     * Belongs to the service instance and is never reset, so a second download in the same
     * instance starts from the first one's last value.
     */
    private long lastProgressBytes = 0;

    @Override
    public void onCreate() {
        // onCreate runs before onStartCommand, so the queue fetched in startDownload is ready by
        // then.
        super.onCreate();
        // 初始化 Volley-Tools
        VolleyTools.init(getBaseContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean success = handleIntent(intent);
        if (!success) {
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    private boolean handleIntent(Intent intent) {
        // A null intent or an empty URL returns false, and onStartCommand then stops the service.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("downloadUrl"))) {
            return false;
        }
        startDownload(intent.getStringExtra("downloadUrl"));
        return true;
    }

    void startDownload(String url) {
        // The path is plain string concatenation, so the cache directory string is used exactly as
        // returned, with no separator added.
        String target = CacheDirs.getCacheDir() + "pingfang.ttf";
        Request request = buildRequest(url, target);
        VolleyTools.getHeavyTrafficQueue().add(request);
    }

    public Request buildRequest(String url, final String target) {
        return new DownloadRequestBuilder()
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a regular file is deleted, so an error before any bytes are written
                        // leaves nothing to clean up.
                        File file = new File(target);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                        DownloadZitiService.this.stopSelf();
                    }
                })
                .setProgressListener(new ProgressListener() {
                    @Override
                    public void onProgress(Request request, long bytesCopied, long totalSize) {
                        // Completion is a positive byte count equal to the total; a download
                        // reported with total 0 and copied 0 never counts as complete.
                        if (bytesCopied > 0 && totalSize == bytesCopied) {
                            onDownloadComplete(new File(target));
                            return;
                        }

                        // This compares totalSize, not bytesCopied, with lastProgressBytes.
                        // Example: a first callback with total 500000 gives 500000 - 0 >= 20480,
                        // so the else branch stores 500000; a later callback with the same total
                        // gives 0 < 20480 and, off Wi-Fi, cancels. A file under 20480 bytes
                        // cancels off Wi-Fi on its first unfinished callback.
                        if (totalSize - lastProgressBytes < progressThreshold && totalSize != bytesCopied) {
                            if (NetworkUtils.getNetworkType(DownloadZitiService.this.getApplicationContext()) != ConnectivityManager.TYPE_WIFI) {
                                request.cancel();
                                File file = new File(target);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                DownloadZitiService.this.stopSelf();
                            }
                        } else {
                            lastProgressBytes = totalSize;
                        }
                    }
                })
                .setResponseListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String filePath) {
                        // Only logs the path; saving and stopping happen in onDownloadComplete
                        // through the progress listener.
                        handleResponse(filePath);
                    }

                    public void handleResponse(String filePath) {
                        Log.e("DownloadAPk", filePath);
                    }
                })
                .setUrl(url)
                .setResume(false)
                .setTarget(target)
                .build();
    }

    /**
     * If the target is not an existing regular file, nothing is saved and the service is not
     * stopped here.
     */
    private void onDownloadComplete(File file) {
        if (file.isFile() && file.exists()) {
            ThreadHelper.startSaveFile(file.getAbsolutePath(), "has_font");
            stopSelf();
        }
    }

}
