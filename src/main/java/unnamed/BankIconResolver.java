/*
 * Turns a bank id into the drawable named "bb_bank_<id>" in the host app's package, e.g. id 3
 * looks up bb_bank_3. getIdentifier returns 0 when no such drawable exists, and then bb_bank_10 is
 * used instead.
 */
package unnamed;

import android.content.Context;

import com.lanrovan.android.sdkemaillogin.R;

public class BankIconResolver {

    public static int getBankIconResId(Context context, Integer bankId) {
        String bankKey = "bb_bank_" + bankId;
        int bankDrawableId = HostSdkManager.getInstance().getContext().getResources().getIdentifier(bankKey, "drawable", HostSdkManager.getInstance().getContext().getPackageName());

        if (bankDrawableId > 0) {
            return bankDrawableId;
        } else {
            return R.drawable.bb_bank_10;
        }

    }
}
