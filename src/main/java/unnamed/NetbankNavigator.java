package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;
import com.lanrovan.sdk.ebanklogin.BAANeutron;

/**
 * Opens the online-bank login again for a saved entry.
 */
public class NetbankNavigator {

    public static void openNetbankLogin(Activity activity, BAANbkEntry entry) {
        open(activity, "entryId=" + entry.mId);
    }

    /** The login way the entry used is no longer offered: every login tab is shown. */
    public static void openNetbankLoginUnsupported(Activity activity, BAANbkEntry entry) {
        open(activity, "entryId=" + entry.mId + "&show_all_login_tab=true");
    }

    private static void open(Activity activity, String data) {
        Intent intent = new BAANeutron().openLoginByEntryIdPage(activity, data, null);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
