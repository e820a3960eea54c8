package unnamed;

import android.app.Activity;

import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;
import com.lanrovan.sdk.ebanklogin.BAANeutron;

/**
 * Where a card's bank entry leads: the entry's bank login again, or, for a bank or login way that
 * is not available now, the entry's message.
 */
public class NbkNavigator {

    public static void openEntry(Activity activity, BAANbkEntry entry) {
        activity.startActivityForResult(new BAANeutron().openLoginByEntryIdPage(activity,
                "entryId=" + entry.mId, null), ExtraKeys.REQUEST_BANK_IMPORT);
    }

    public static void openEntryUnavailable(Activity activity, BAANbkEntry entry) {
        AppGlobals.showToast(StringUtils2.isNullOrEmpty(entry.errMsg) ? "该银行暂时无法更新账单" : entry.errMsg);
    }
}
