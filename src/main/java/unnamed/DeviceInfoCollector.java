/*
 * Builds a device identification record from the app context: OS version, a two-valued network
 * type, Wi-Fi MAC and BSSID, IMSI, SD card serial, build serial, Android ID and a text dump of all
 * Build fields. Each string value passes through nullToEmpty, so absent values become empty
 * strings. One try block wraps every step, so the first exception stops filling and the record is
 * returned with only the fields set before it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACIdentificationInfo;

import java.lang.reflect.Field;

public class DeviceInfoCollector {

    public static BACIdentificationInfo collectDeviceInfo() {

        BACIdentificationInfo deviceInfo = new BACIdentificationInfo();

        Context context = AppContext.getContext();

        try {
            // 操作系统版本
            deviceInfo.version = Build.VERSION.RELEASE;

            // 网络类型
            if (NetworkUtils2.getNetworkType(context) == 1) {
                // Type 1 from NetworkUtils2 is kept; every other value is reported as 2.
                deviceInfo.networkType = 1;
            } else {
                // 其他类型都返回2
                deviceInfo.networkType = 2;
            }

            // 设备mac 地址
            deviceInfo.macAddress = StringUtils3.nullToEmpty(getWifiInfo(context).getMacAddress());

            // 推送id
            deviceInfo.pushId = "" /* no push client registers an id in this app */;

            // sim卡号
            deviceInfo.imsi = StringUtils3.nullToEmpty(getImsi(context));

            // sd卡序列号
            deviceInfo.sdcardId = StringUtils3.nullToEmpty(AppGlobals.getSdCardSerialNumber());

            // 设备序列号
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                // Build.SERIAL is read only above the Froyo API level; otherwise serialnumber
                // keeps its default.
                deviceInfo.serialnumber = StringUtils3.nullToEmpty(Build.SERIAL);
            }

            // android id
            deviceInfo.androidId = StringUtils3.nullToEmpty(getAndroidId());

            // android系统信息
            deviceInfo.systeminfo = StringUtils3.nullToEmpty(getSystemInfo());

            // 网关Mac
            deviceInfo.routeMac = StringUtils3.nullToEmpty(getWifiInfo(context).getBSSID());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return deviceInfo;

    }


    public static String getAndroidId() {
        // Returns null on Froyo and below, which collectDeviceInfo turns into an empty string.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            return null;
        }
        final ContentResolver cr = AppContext.getContext().getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }


    public static String getSystemInfo() {
        try {
            // Any reflection failure yields null instead of an exception.
            return buildSystemInfoString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildSystemInfoString() throws IllegalArgumentException, IllegalAccessException {

        // Each declared field of Build, public or not, is appended as name:value; in the order
        // reflection returns them, for example "MODEL:X;".
        final Field[] declaredFields = Build.class.getDeclaredFields();
        StringBuilder builder = new StringBuilder();

        for (final Field declaredField : declaredFields) {

            // Needed to read non-public fields; get(null) reads static values, and a field that
            // needs an instance would throw, which getSystemInfo turns into null.
            declaredField.setAccessible(true);

            builder.append(declaredField.getName());
            builder.append(':');
            builder.append(declaredField.get(null));
            builder.append(';');
        }

        return builder.toString();

    }

    private static android.net.wifi.WifiInfo getWifiInfo(Context context) {
        // Reads the current connection through the application context; collectDeviceInfo calls it
        // twice, once for the MAC and once for the BSSID.
        return ((android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    /** Null without the phone-state permission. */
    private static String getImsi(Context context) {
        try {
            return ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
