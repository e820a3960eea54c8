/*
 * Static entry points that open screens, either by starting activities with Intents or by building
 * a URL for a router. Bill import pages take a token of digit characters, where '0', '1', '2' and
 * '3' turn on bank, email, manual and other import.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.app.activity.BankCardActivity;
import com.lanrovan.creditcardmgr.app.activity.SecurityStatementActivity;
import com.lanrovan.creditcardmgr.app.activity.SimpleCardListActivity;
import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

public class CardNavigator {
    public static String NOT_GOTO_MAIN = "NOT_GOTO_MAIN";
    public static String HAS_SKIP = "HAS_SKIP";
    public static int DEFAULT_CODE = 42;
    public static String SIMPLE_CARD_EXTRA = "simple_card";

    public static void openBillList(Context context, long bankId) {
        BankLoginNavigator.openLoginByBankId(context, bankId);
    }

    public static void openBillImportWithId(Context context, int monitorStatus, long id, String eventId, String resourceGroupId) {
        // The analytics event is recorded before navigating, whatever the status.
        Analytics2.trackEventWithLabel(eventId, resourceGroupId);
        StringBuilder builder = new StringBuilder();
        builder.append(WebUrls.appChannel);
        // At most one id parameter is appended. When neither status check matches, no id is added
        // and "&need_login" follows the channel prefix directly.
        if (BillStatusHelper.isStatusTwo(monitorStatus)) {
            builder.append("manualId=").append(id);
        } else if (BillStatusHelper.isStatusUpToOne(monitorStatus)) {
            builder.append("accountId=").append(id);

        }
        builder.append("&need_login=").append("1").append("&lanrovanClientNav=").append("0");

        UrlRouter2.openUrl(context, builder.toString());
    }

    public static void openBillImport(Context context, String literalToken, int literalId) {
        openBillImportPage(context, literalToken, literalId, false);
    }

    public static void openBillImportPage(Context context, String literalToken, int literalId, boolean skipImport) {
        // The router is bound to an Activity, so other contexts return without opening anything.
        // So do null or empty tokens, including the text "null".
        if ((context instanceof Activity) == false) {
            return;
        }
        if (StringUtils2.isNullOrEmpty(literalToken)) {
            return;
        }
        // Each flag only checks that its digit appears, so order and repeats do not matter: "20"
        // turns on bank and manual import and turns off email and other.
        boolean needBankImport = literalToken.contains("0");
        boolean needEmailImport = literalToken.contains("1");
        boolean needManualImport = literalToken.contains("2");
        boolean needOtherImport = literalToken.contains("3");

        String url = "nt://sdk-billimport/openBillImport?" + "need_email_import=" + needEmailImport + "&" + "need_bank_import=" + needBankImport + "&" + "need_manual_import=" + needManualImport + "&" + "need_other_import=" + needOtherImport + "&" + "need_skip=" + skipImport;

        Activity activity = (Activity) context;
        UrlRouter.with(activity).open(url, activity, new WaxParsingCallback());
    }

    public static void openHelpPage(Activity activity, String helpPageUrlExtension) {
        // In the pending state a fixed help page is shown, and the environment-based page is
        // skipped.
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) { //待开放的时候展示
            UrlRouter2.openUrl(activity, "http://page.cdn.example/credit/activity/1020/index.html?lanrovanClientNav=0");
            return;
        }

        // The base host depends on whether the host app reports a debug build. The extension is
        // appended with no separator added, so any separator must be part of helpPageUrlExtension.
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            // 测试环境: the web site the environment setting chose, as ServerConfig
            UrlRouter2.openUrl(activity, WebUrls.debugHost + "/cd/page/help/index?lanrovanClientNav=0" + helpPageUrlExtension);
        } else {
            UrlRouter2.openUrl(activity, WebUrls.appSecret +
                    "/cd/page/help/index?lanrovanClientNav=0" + helpPageUrlExtension);
        }
    }

    public static void openSecurityStatement(Context context) {
        context.startActivity(new Intent(context, SecurityStatementActivity.class));
    }

    public static void openUrl(Activity activity, String url) {
        UrlRouter2.openUrl(activity, url);
    }


    public static void openBankCardList(Context context, boolean backToHome) {
        Intent intent = new Intent(context, BankCardActivity.class);
        intent.putExtra("need_back_to_home", backToHome);
        context.startActivity(intent);
    }

    public static void openSimpleCardList(Context activity, ArrayList<CardHome.SimpleCardBean> simpleCards) {
        Intent intent = new Intent(activity, SimpleCardListActivity.class);
        // An ArrayList resolves to the Serializable overload of putExtra, so the list is passed as
        // a Serializable extra under SIMPLE_CARD_EXTRA.
        intent.putExtra(SIMPLE_CARD_EXTRA, simpleCards);
        activity.startActivity(intent);
    }

    /**
     * Lists only the sources to turn off, as query parameters; a null or empty token yields "". A
     * token "0" yields
     * "&need_email_import=false&need_manual_import=false&need_other_import=false", with a leading
     * "&" because the bank part is skipped.
     */
    public static String buildImportParams(String literalToken) {
        String ret = "";
        if (!StringUtils2.isNullOrEmpty(literalToken)) {
            if (!literalToken.contains("0")) {
                ret += "need_bank_import=false";
            }
            if (!literalToken.contains("1")) {
                ret += "&need_email_import=false";
            }
            if (!literalToken.contains("2")) {
                ret += "&need_manual_import=false";
            }
            if (!literalToken.contains("3")) {
                ret += "&need_other_import=false";
            }
        }
        return ret;
    }

}
