package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrovan.android.creditguardsdk.activity.CgImportResultActivity;
import com.lanrovan.android.creditguardsdk.activity.CgIntroduceActivity;
import com.lanrovan.android.creditguardsdk.activity.CgMoreBankActivity;
import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.creditguard.protocol.vo.CGNbkBank;

/**
 * Opens the credit guard pages.
 */
public class CgNavigator {

    /**
     * Back to the credit guard home page, closing the pages above it.
     */
    public static void openMain(Context context) {
        Intent intent = new Intent(context, CreditGuardActivity.class);
        intent.setFlags(context instanceof Activity ? Intent.FLAG_ACTIVITY_CLEAR_TOP
                : Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openIntroduction(Activity activity) {
        activity.startActivity(new Intent(activity, CgIntroduceActivity.class));
    }

    /**
     * The recharge page of the credit guard service.
     */
    public static void openRecharge(Activity activity) {
        UrlOpener.open(activity, WebUrls.appSecret + "/cg/recharge");
    }

    public static void openMoreBank(Activity activity, int from) {
        Intent intent = new Intent(activity, CgMoreBankActivity.class);
        intent.putExtra("ekFromId", from);
        activity.startActivity(intent);
    }

    /**
     * Signs in to the bank's online banking; the entry it binds is imported, and the outcome is
     * shown over the add-card page (from 3).
     */
    public void openAutoAddBank(final Activity activity, int requestCode, CGNbkBank bank) {
        UrlRouter.with(activity).open("nt://sdk-ebank-login/loginByBankIdPage?bankId=" + bank.bankId
                + "&last_activity_key=true&auto_switch_key=true", activity, new RouterCallback() {
            @Override
            public void onDone(String entryId) {
                long id = -1;
                try {
                    id = Long.parseLong(entryId);
                } catch (NumberFormatException e) {
                }
                if (id != -1) {
                    CgImportResultActivity.pendingEntryId = id;
                    CgManager.getHost().attach(activity);
                    CgManager.getHost().startImport(id, "ekFromId", 3);
                }
            }

            @Override
            public void onError(NeutronError error) {
            }
        });
    }
}
