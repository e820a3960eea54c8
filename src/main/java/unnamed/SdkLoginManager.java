package unnamed;

import android.app.Application;

import com.google.gson.Gson;

/**
 * Keeps the SDKs in step with the host: its session state and its tag strings.
 */
public class SdkLoginManager {
    /**
     * The application is the one the host SDK was just set up for; the SDKs are reached through
     * HostSdkManager.
     */
    public SdkLoginManager(Application application) {
    }

    /**
     * After the host SDK was set up again for this application (environment screen), tells the
     * SDKs' host lifecycles the session state of the new host: a logon when it is logged in, a
     * logout otherwise.
     */
    public void notifyListeners() {
        HostSdkManager manager = HostSdkManager.getInstance();
        if (manager.getHostInfo().isLoggedIn()) {
            manager.notifyUserLogon();
        } else {
            manager.notifyUserLogout();
        }
    }

    /**
     * The bill import pages read their lead-in texts (mail, hand entry, loan, register) from the
     * "bill_tag" preference; this copies the latest tag strings there.
     */
    public static void refreshLeadInTag() {
        if (TagStrStore.getTagStr() != null) {
            AppPreferences3.getInstance().putString("bill_tag", new Gson().toJson(TagStrStore.getTagStr()));
        }
    }
}
