/*
 * Static helpers for connectivity queries through ConnectivityManager and for gzip-compressing a
 * string into bytes.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            // Connected only when the active network reports both isConnected and the CONNECTED
            // state.
            if (networkinfo != null && networkinfo.isConnected() && networkinfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            return cm.getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Gzip 压缩字符串
     */
    public static byte[] gzipCompress(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(os);
            out.write(data.getBytes());
            // The gzip stream must be closed before toByteArray so that its trailer is written;
            // reading earlier would give a truncated stream.
            out.close();
            os.close();
            return os.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }
}
