/*
 * Downloads an APK from a URL passed in the start intent, shows progress in a notification and,
 * once all bytes have arrived, opens the system package installer on the saved file. A valid
 * intent sets preference flag 55, which onDestroy clears again. It then builds a target path in
 * the download directory and queues a download request on Volley's heavy-traffic queue. Progress
 * callbacks send at most one handler message per 20 KiB of growth. On completion the notification
 * is cancelled and the installer starts. On failure the notification text changes and the service
 * stops.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.DownloadRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.ProgressListener;

import java.io.File;
import java.io.IOException;

import unnamed.AppContext;
import unnamed.IntentHelper;
import unnamed.Logger;
import unnamed.ProgressHandler;
import unnamed.StorageUtils;
import unnamed.StringUtils2;

public class DownloadApkService extends Service {

    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;
    /**
     * Minimum growth in bytes between two progress messages, 20 * 1024 = 20480; smaller steps are
     * dropped so the handler is not flooded.
     */
    int mProgressStep = 20 * 1024;
    /**
     * Byte count at the last progress message sent, compared with currentSize to apply the
     * mProgressStep throttle.
     */
    long mLastProgressBytes = 0;
    ProgressHandler mHandler;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // VolleyTools must be initialised here before startDownload asks it for the heavy-traffic
        // queue.
        VolleyTools.init(this.getBaseContext());
        mHandler = new ProgressHandler(this, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing URL or version makes this return false, and the service stops
        // without setting the flag or showing a notification.
        if (!startDownloadFromIntent(intent)) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }


    private boolean startDownloadFromIntent(Intent intent) {
        if (intent == null
                || StringUtils2.isNullOrEmpty(intent.getStringExtra("downloadUrl"))
                || StringUtils2.isNullOrEmpty(intent.getStringExtra("downloadVersion"))) {
            return false;
        }
        // Flag 55 is set only after the extras pass validation; onDestroy sets it back to false.
        AppContext.getInstance()
                .getPreferences()
                .setFlag(55, true);
        String downUrl = intent.getStringExtra("downloadUrl");
        String apkVersion = intent.getStringExtra("downloadVersion");
        startDownload(downUrl, apkVersion);
        return true;
    }



    void startDownload(String downUrl, String apkVersion) {
        String fileName = "信用卡管家_" +
                apkVersion
                + ".apk";
        // The file name is appended to the directory string with no separator added here; for
        // version 3.2 the name is 信用卡管家_3.2.apk.
        String downloadDir = String.valueOf(StorageUtils.getDownloadDir());
        String targetPath = downloadDir + fileName;
        // The version comes from the intent, so a value with path segments such as ../ could place
        // the target outside the download directory; in that case nothing is downloaded and the
        // service stops.
        if (!isInsideDir(downloadDir, new File(targetPath))) {
            finishService();
            return;
        }
        showProgressNotification();

        Request downloadRequest = createDownloadRequest(downUrl,
                targetPath);
        VolleyTools.getHeavyTrafficQueue()
                .add(downloadRequest);

    }


    /**
     * Compares canonical paths, which collapse .. and symbolic links, by prefix. The trailing
     * separator keeps a sibling such as /dl-other from counting as inside /dl. An IOException
     * while resolving is treated as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public Request createDownloadRequest(String url, final String path) {
        Request downloadRequest = new DownloadRequestBuilder()
                .setErrorListener(new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mNotificationBuilder.setContentText(getString(R.string.download_fail));
                        mNotificationManager.notify(10001, mNotificationBuilder.build());
                        finishService();
                    }

                })
                .setProgressListener(new ProgressListener() {

                    @Override
                    public void onProgress(Request request, long totalSize,
                            long currentSize) {
                        // Completion is detected here, not in the response listener: when a known
                        // total equals the bytes received, the notification is removed and
                        // installation starts.
                        if (totalSize > 0 && currentSize == totalSize) {
                            mNotificationManager.cancel(10001);
                            installApk(new File(path));
                        } else {
                            // Example: with the last message sent at 40960 bytes, a callback at
                            // 55000 is skipped (14040 < 20480) and one at 61440 sends a message.
                            // currentSize == totalSize can only hold here when totalSize is 0 or
                            // negative.
                            if (currentSize - mLastProgressBytes >= mProgressStep ||
                                    currentSize == totalSize) {
                                mLastProgressBytes = currentSize;
                                Message msg = new Message();
                                msg.arg1 = (int) totalSize;
                                msg.arg2 = (int) currentSize;
                                // The handler receives what = 1, with the total in arg1 and the
                                // current byte count in arg2.
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                })
                .setResponseListener(new Response.Listener<String>() {

                    private void logDownloadResult(String url) {
                        Logger.info("DownloadAPk", url);
                    }

                    // The response only logs its string; installation is driven by the progress
                    // callback above.
                    @Override
                    public void onResponse(String url) {
                        logDownloadResult(url);
                    }
                })
                .setUrl(url)
                .setResume(false)
                .setTarget(path)
                .build();
        return downloadRequest;
    }

    void showProgressNotification() {

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(IntentHelper.getString(R.string.updating_ing))
                        .setSmallIcon(R.drawable.notification_small_icon);
        // Starts a determinate bar at 0 of 100 under id 10001, the same id the error and
        // completion paths use to update or cancel this notification.
        mNotificationBuilder.setProgress(100, 0, false);
        mNotificationManager.notify(10001, mNotificationBuilder.build());

    }


    void installApk(File file) {
        // Returns without action if no regular file exists at the target path.
        if (!file.isFile() || !file.exists()) {
            return;
        }
        Intent intent = new Intent();
        // A Service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
        finishService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppContext.getInstance()
                .getPreferences()
                .setFlag(55, false);
    }

    void finishService() {
        stopSelf();
    }
}
