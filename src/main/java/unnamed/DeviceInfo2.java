package unnamed;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** The device's build fields that the config requests send, keyed by their Build names. */
public class DeviceInfo2 {

    public static Map<String, String> getDeviceInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("MANUFACTURER", Build.MANUFACTURER);
        info.put("MODEL", Build.MODEL);
        info.put("BRAND", Build.BRAND);
        return info;
    }

    public static Map<String, String> getInfoMap() {
        return getDeviceInfo();
    }
}
