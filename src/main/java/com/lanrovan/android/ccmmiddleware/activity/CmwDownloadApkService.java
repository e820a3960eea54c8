/*
 * Downloads an APK named by intent extras into the app cache through the Volley heavy-traffic
 * queue, shows progress in a notification, and opens the package installer once the file is
 * complete. onStartCommand checks the extras and stops the service if any is missing. The progress
 * listener throttles updates and hands them to a Handler that redraws the notification. Either the
 * final progress callback or the response callback starts the install, and the installStarted flag
 * makes sure only the first one does. showStartNotification creates the notification fields that
 * every later callback uses, so it must run before the request is queued.
 */
package com.lanrovan.android.ccmmiddleware.activity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.android.ccmmiddleware.R;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ProgressListener;

import java.io.File;

import unnamed.Logger2;
import unnamed.StringUtils3;
import unnamed.StorageUtils;

public class CmwDownloadApkService extends Service {


    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private ProgressHandler progressHandler;
    /**
     * Throttle threshold of 20 × 1024 = 20480 bytes between notification refreshes.
     */
    private int minUpdateBytes = 20 * 1024;
    private long lastUpdateBytes = 0;
    /**
     * Set by whichever completion path fires first, so the installer is not opened twice.
     */
    private boolean installStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        VolleyTools.init(getBaseContext());
        // Handler() binds to the looper of the creating thread; onCreate runs on the main thread,
        // so notification updates are delivered there.
        progressHandler = new ProgressHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!tryStartDownload(intent))
            stopSelf();
        // START_NOT_STICKY: if the system kills the service, it is not recreated for this
        // download.
        return START_NOT_STICKY;
    }


    private boolean tryStartDownload(Intent intent) {
        // All three extras must be non-empty; a null intent or any blank extra returns false and
        // the caller stops the service.
        if (intent == null || StringUtils3.isEmpty((CharSequence) intent.getStringExtra("downloadUrl"))
                || StringUtils3.isEmpty((CharSequence) intent.getStringExtra("downloadVersion"))
                || StringUtils3.isEmpty((CharSequence) intent.getStringExtra("downloadName")))
            return false;
        startDownload(intent.getStringExtra("downloadUrl"), intent.getStringExtra("downloadVersion"), intent.getStringExtra("downloadName"));
        return true;
    }

    void startDownload(String url, String version, String name) {
        // For example, name "app" and version "2.1" give "app_2.1.apk".
        String targetName = name + "_" + version + ".apk";
        // A name that is not a bare file name stops the service before any notification or request
        // is made.
        if (!isPlainFileName(targetName)) {
            finishDownload();
            return;
        }
        // Reset for each start so the throttle and install guard don't carry over from an earlier
        // download in the same service instance.
        lastUpdateBytes = 0;
        installStarted = false;
        showStartNotification();
        String savePath = new File(StorageUtils.getCacheDir(getApplicationContext()), targetName).getPath();
        Request request = buildDownloadRequest(url, savePath);
        VolleyTools.getHeavyTrafficQueue().add(request);
    }

    private static boolean isPlainFileName(String fileName) {
        // Requires no '/' and no platform separator, and File.getName must return the whole
        // string; "a/b.apk" fails the first test.
        return fileName.indexOf('/') < 0 && fileName.indexOf(File.separatorChar) < 0
                && new File(fileName).getName().equals(fileName);
    }


    public Request buildDownloadRequest(String url, final String target) {
        // On failure the same notification (id 10001) is changed to show the error text, then the
        // service stops while the notification stays visible.
        return new DownloadRequestBuilder().setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notificationBuilder.setContentText(getString(R.string.cmw_download_apk_error));
                notificationManager.notify(10001, notificationBuilder.build());
                finishDownload();
            }
        }
        ).setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(Request request, long totalBytes, long transferredBytes) {
                // Completion is detected when transferred bytes reach a known total; totalBytes >
                // 0 keeps an unknown or zero length from counting as done.
                if (totalBytes > 0 && transferredBytes == totalBytes) {
                    installStarted = true;
                    notificationManager.cancel(10001);
                    installApk(new File(target));
                    return;
                }
                // only refresh the notification after enough new bytes have arrived
                if (transferredBytes - lastUpdateBytes < minUpdateBytes && transferredBytes != totalBytes)
                    return;
                // Example: from 0, a callback at 10000 bytes is skipped and one at 25000 refreshes
                // and stores 25000, so the next refresh needs at least 45480.
                lastUpdateBytes = transferredBytes;
                Message message = new Message();
                message.arg1 = (int)totalBytes;
                message.arg2 = (int)transferredBytes;
                // ProgressHandler acts only on what == 1, reading arg1 as the total and arg2 as
                // the bytes transferred.
                message.what = 1;
                progressHandler.sendMessage(message);
            }
        }).setResponseListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger2.error("DownloadAPk", response);
                        // Covers the case where the response arrives before, or without, a final
                        // progress callback that matched the total.
                        if (!installStarted) {
                            installStarted = true;
                            notificationManager.cancel(10001);
                            installApk(new File(target));
                        }
                    }
                }
        ).setUrl(url).setResume(false).setTarget(target).build();
    }

    void showStartNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 10001 is shared by every notify and cancel call, so each update replaces the same
        // notification.
        notificationBuilder = new NotificationCompat.Builder(CmwDownloadApkService.this).setContentTitle(getString(R.string.cmw_download_apk_ing)).setSmallIcon(R.drawable.cmw_ic_launcher);
        // Starts a determinate bar at 0 of 100; later updates pass raw byte counts as both maximum
        // and progress.
        notificationBuilder.setProgress(100, 0, false);
        notificationManager.notify(10001, notificationBuilder.build());
    }

    void installApk(File file) {
        // If the target is not an existing regular file, no installer opens and this method does
        // not stop the service.
        if (file.isFile() && file.exists()) {
            Intent i = new Intent();
            // NEW_TASK is required to start an activity from a Service context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".ccmmiddleware.fileprovider", file);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(i);
            // The service stops once the installer has been launched.
            finishDownload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void finishDownload() {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    class ProgressHandler extends Handler {

        private ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes fall through to the base handler untouched.
            if (msg.what == 1) {
                notificationBuilder.setProgress(msg.arg1, msg.arg2, false);
                notificationManager.notify(10001, notificationBuilder.build());
            }
            super.handleMessage(msg);
        }

    }


}
