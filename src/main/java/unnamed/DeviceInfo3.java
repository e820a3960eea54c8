/*
 * Builds a JSON object of device and host-app identifiers for the client. buildDeviceInfo puts the
 * required fields first and then adds each optional field only when its helper returns a non-empty
 * value. The helpers read Build fields through reflection, Wi-Fi details, the Android ID, and an
 * SD-card serial, which is a UUID stored in a hidden file and created on first use so that later
 * calls return the same value.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo3 {

    /**
     * Evaluated once at class load from the external storage directory.
     */
    private static final String ANDROID_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";

    /**
     * <pre>
     * 设备信息 ： 
     * "platform", "appVer", "resolution", "imei", "mc", "imsi",
     * "serialnumber", "sid", "aid", "mac", "routerMac", "systeminfo"
     * 空值的可选字段不写入
     * </pre>
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject jsonObject = new JSONObject();

        try {

            // The keys hold what the code puts in them: "platform" gets the host version code as a
            // string, "appVer" gets the channel and "mc" gets the version name.
            jsonObject.put("platform", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
            jsonObject.put("appVer", HostSdkManager.getInstance().getChannel());
            // 分辨率
            jsonObject.put("resolution", "4");
            // 标识
            jsonObject.put("imei", HostSdkManager.getInstance().getUserId());
            String mc = HostSdkManager.getInstance().getVersionName();
            if (!TextUtils.isEmpty(mc)) {
                jsonObject.put("mc", mc);
            }
            // imsi
            String imsi = "unknown";
            // "imsi" is always written, with the constant "unknown".
            jsonObject.put("imsi", imsi);

            // 设备序列号，9或以上
            String serial = null;
            // On API levels below 9 the serial stays null, so "serialnumber" is omitted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
                serial = android.os.Build.SERIAL;
            }
            if (!TextUtils.isEmpty(serial)) {
                jsonObject.put("serialnumber", serial);
            }

            // sid
            String sdcardSerial = getSdCardSerial();
            if (!TextUtils.isEmpty(sdcardSerial)) {
                jsonObject.put("sid", sdcardSerial);
            }

            // aid
            String androidId = getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                jsonObject.put("aid", androidId);
            }

            String macAddress = getWifiMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                jsonObject.put("mac", macAddress);
            }

            String wifiBssid = getWifiBssid();
            if (!TextUtils.isEmpty(wifiBssid)) {
                jsonObject.put("routerMac", wifiBssid);
            }

            // 系统信息
            String systeminfo = getSystemInfo();
            if (!TextUtils.isEmpty(systeminfo)) {
                jsonObject.put("systeminfo", systeminfo);
            }

        } catch (JSONException e) {
            // The exception is only logged, and the object is returned holding whichever fields
            // were put before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    // 取得系统信息，失败时返回 null
    public static String getSystemInfo() {
        String result = null;

        try {
            // Any exception from reading the fields makes this return null, which leaves
            // "systeminfo" out.
            result = getBuildFields();
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    // 获取Build字段信息
    public static String getBuildFields()
            throws IllegalArgumentException, IllegalAccessException {
        // Reads every field declared by Build as a static value and appends it as "NAME:value;".
        // For example, two fields give "A:x;B:y;".
        Field[] fields = Build.class.getDeclaredFields();
        StringBuilder sb = new StringBuilder();

        for (Field field : fields) {
            field.setAccessible(true);
            sb.append(field.getName()).append(':').append(field.get(null)).append(';');
        }

        return sb.toString();
    }

    private static String getWifiMacAddress() {
        Context mContext = AppGlobals.getContext();
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        // The result may be null, and the caller's TextUtils.isEmpty check then drops "mac".
        return info.getMacAddress();
    }

    private static String getWifiBssid() {
        Context mContext = AppGlobals.getContext();
        WifiManager wm = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        return info.getBSSID();
    }

    /**
     * 获取sd卡uuid，不存在时生成并保存
     */
    public static String getSdCardSerial() {
        // Returns an empty string when storage is not mounted, when the Android directory cannot
        // be created, or when the serial file cannot be created.
        if (!isSdCardMounted()) {
            return "";
        }
        File androidDir = new File(ANDROID_DIR_PATH);
        if (!androidDir.exists() && !androidDir.mkdirs()) {
            return "";
        }
        File snFile = new File(ANDROID_DIR_PATH, ".SDCardSerialNumber");
        if (!snFile.exists()) {
            try {
                boolean success = snFile.createNewFile();
                if (!success) {
                    return "";
                }
            } catch (IOException e) {
                return "";
            }
        }
        // An empty file gets a fresh random UUID written into it, so later calls read the same
        // value back. If that write fails, the UUID is still returned for this call.
        String sn = RouterCodec.readFile(snFile);
        if (TextUtils.isEmpty(sn)) {
            sn = UUID.randomUUID().toString();
            RouterCodec.saveBytes(sn.getBytes(), snFile.getPath());
        }
        return sn;
    }

    /**
     * 获取AndroidId，SDK 8 上直接返回 null
     */
    public static String getAndroidId() {
        // On API 8 this returns null, and buildDeviceInfo then omits "aid".
        if (Build.VERSION.SDK_INT == 8) return null;

        Context context = AppGlobals.getContext();
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }

    /**
     * sd card is mounted.
     */
    public static boolean isSdCardMounted() {
        String sdCardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, compared without regard to case; other states, including
        // read-only mounts, return false.
        if (sdCardState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
