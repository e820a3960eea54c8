package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanrovan.finance.wcbswitch.models.WcbSwitchModel;

/** The finance module's stored flags and the finance switch settings the service last sent. */
public final class SdkPreferences {
    private static final String SWITCH = "fin_switch_settings";

    private SdkPreferences() {
    }

    private static SharedPreferences prefs() {
        return AppManager.getContext().getSharedPreferences("fin_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /** The switch settings last stored; all unset before the first. */
    public static WcbSwitchModel getSwitchSettings() {
        String json = prefs().getString(SWITCH, null);
        return json == null ? new WcbSwitchModel() : new Gson().fromJson(json, WcbSwitchModel.class);
    }

    public static void putSwitchSettings(WcbSwitchModel settings) {
        prefs().edit().putString(SWITCH, new Gson().toJson(settings)).apply();
    }
}
