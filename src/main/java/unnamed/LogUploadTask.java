/*
 * Uploads one batch of stored log entries per run, and only when a network is connected. The
 * entries are read from LogDatabase, wrapped as a "data" array, gzip-compressed, AES-encrypted and
 * queued as a text/plain POST on the shared Volley queue. Entries are deleted only when a response
 * arrives, and onRemaining is called if fewer rows are deleted than were sent. Subclasses supply
 * onFinished, which runs after every run that does not throw, including runs that return early.
 */
package unnamed;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lanrovan.android.logsdk.utils.AesUtil;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LogUploadTask implements Runnable {
    /**
     * Overwritten by every getBatchSize call with the base size for the current network type.
     */
    private int networkWeight = -1;

    /**
     * Static, so every task instance shares the guard. It is reset in finally as soon as the
     * request is queued, not when the response arrives.
     */
    private volatile static boolean uploading = false;

    private static boolean disabled = false;

    @Override
    public void run() {
        try {
            uploadLogs();
            onFinished();
        } catch (Throwable t) {
        }
    }

    public static boolean isUploading() {
        return uploading;
    }

    private void uploadLogs() {
        if (!NetworkUtil.isNetworkConnected(HostSdkManager.getInstance().getContext())) {
            return;
        }
        if (disabled) {
            return;
        }

        if (!uploading) {
            uploading = true;
            LogDatabase.getInstance(HostSdkManager.getInstance().getContext()).prepare();

            final List<LogEntry> logs = LogDatabase.getInstance(HostSdkManager.getInstance().getContext()).queryLogs(getBatchSize());
            if (logs == null || logs.size() == 0) {
                uploading = false;
                return;
            }

            byte[] data = buildPayload(logs);
            if (data == null || data.length == 0) {
                uploading = false;
                return;
            }
            try {
                String logUrl = LogUrlProvider.getLogUrl();
                if (TextUtils.isEmpty(logUrl)) {
                    LogUtil.error("LogSDK", "log url is empty");
                    return;
                }
                LogUploadRequest uploadRequest = new LogUploadRequest(Request.Method.POST, logUrl, null);
                try {
                    uploadRequest.setContentType("text/plain");
                    uploadRequest.setBody(data);
                } catch (Exception e) {
                }
                uploadRequest.setResponseListener(new UploadResponseListener() {
                    @Override
                    public void onResponse(NetworkResponse networkResponse) {
                        // Entries are removed only after a response, so a failed request leaves
                        // the batch stored for a later run.
                        if (LogDatabase.getInstance(HostSdkManager.getInstance().getContext()).deleteLogs(logs) < logs.size()) {
                            onRemaining();
                        }
                    }
                });
                VolleyTools.getDefaultRequestQueue().add(uploadRequest);
            } catch (Throwable t) {
            } finally {
                uploading = false;
            }
        }
    }

    /**
     * The base weight is 20 on Wi-Fi and 10 on any other network or with none. The multiplier is 1
     * up to 1000 stored rows, then 2, 3 and 4 above 1000, 3000 and 4000, doubled on Wi-Fi.
     * Example: Wi-Fi with 3500 rows gives 20 × (2 × 3) = 120; mobile with 500 rows gives 10.
     */
    private int getBatchSize() {
        int ratio = 1;
        int networkRatio;
        NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(HostSdkManager.getInstance().getContext());
        if (networkInfo != null) {
            if ("WIFI".equals(networkInfo.getTypeName())) {
                networkWeight = 20;
                networkRatio = 2;
            } else {
                networkWeight = 10;
                networkRatio = 1;
            }
        } else {
            networkWeight = 10;
            networkRatio = 1;
        }

        long count = LogDatabase.getInstance(HostSdkManager.getInstance().getContext()).count();
        if (count > 4000) {
            ratio = networkRatio * 4;
        } else if (count > 3000) {
            ratio = networkRatio * 3;
        } else if (count > 1000) {
            ratio = networkRatio * 2;
        }

        return networkWeight * ratio;
    }

    /**
     * Returns null for an empty list, or when encryption throws or yields null; uploadLogs then
     * skips the upload.
     */
    private byte[] buildPayload(List<LogEntry> logs) {
        if (logs == null || logs.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < logs.size(); i++) {
            jsonArray.put(logs.get(i).toJson());
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("data", jsonArray);
        } catch (JSONException e) {
            //do nothing
        }

        byte[] data = NetworkUtil.gzipCompress(dataObj.toString());
        byte[] ret = null;
        try {
            // 加密
            ret = AesUtil.encrypt(data);
        } catch (Exception e) {
            // do nothing
        }

        return ret == null ? null : ret;
    }

    public abstract void onFinished();

    public abstract void onRemaining();
}
