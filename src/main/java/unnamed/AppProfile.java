package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide profile: settings that outlive a session (start-up screen, last version, flags).
 * The start-up screen is written by ImgDownService as image/link/id and read by the launch
 * presenter as launch URL (the image), title (the link opened on tap) and screen id.
 */
public class AppProfile {
    private final SharedPreferences prefs;

    public AppProfile(Context context) {
        prefs = context.getSharedPreferences("app_profile", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public String getStartUpImage() {
        return prefs.getString("startup_image", "");
    }

    public void setStartUpImage(String url) {
        prefs.edit().putString("startup_image", url).apply();
    }

    public String getStartUpLinkUrl() {
        return prefs.getString("startup_link_url", "");
    }

    public void setStartUpLinkUrl(String url) {
        prefs.edit().putString("startup_link_url", url).apply();
    }

    public String getStartUpId() {
        return prefs.getString("startup_id", "");
    }

    public void setStartUpId(String id) {
        prefs.edit().putString("startup_id", id).apply();
    }

    public String getLaunchUrl() {
        return getStartUpImage();
    }

    public String getLaunchTitle() {
        return getStartUpLinkUrl();
    }

    public String getLaunchScreenId() {
        return getStartUpId();
    }

    public String getLastAppVersion() {
        return prefs.getString("last_app_version", "");
    }

    public void setLastAppVersion(String version) {
        prefs.edit().putString("last_app_version", version).apply();
    }

    public void setAppInBackground(boolean background) {
        putBoolean("app_in_background", background);
    }

    public void setBannerHidden(boolean hidden) {
        putBoolean("banner_hidden", hidden);
    }
}
