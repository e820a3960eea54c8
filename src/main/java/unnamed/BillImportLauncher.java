/*
 * Turns an import-type string into a set of boolean query flags and opens the bill-import route
 * through the activity's UrlRouter, passing the caller's callback on to it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public class BillImportLauncher {

    public static void openBillImport(Context context, String importType, int requestCode, boolean needSkip, RouterCallback routerCallback) {

        // The router is obtained for and opened with an Activity, so any other Context, such as
        // the application context, silently does nothing.
        if (!(context instanceof Activity)) {
            return;
        }

        if (StringUtils3.isEmpty(importType)) {
            return;
        }


        // Each flag is a substring test, not a position test. For example, "13" sets email and
        // other import to true and bank and manual to false, while "10" turns on both email and
        // bank.
        boolean needEmailImport = importType.contains("1");
        boolean needBankImport = importType.contains("0");
        boolean needManualImport = importType.contains("2");
        boolean needOhterImport = importType.contains("3");

        // Fixed at false, so the route is told not to go back home.
        boolean needBackHome = false;

        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append("nt://sdk-billimport/openBillImport").append("?");
        urlStringBuilder.append("need_email_import=" + needEmailImport).append("&");
        urlStringBuilder.append("need_bank_import=" + needBankImport).append("&");
        urlStringBuilder.append("need_manual_import=" + needManualImport).append("&");
        urlStringBuilder.append("need_other_import=" + needOhterImport).append("&");
        urlStringBuilder.append("need_goback_home=" + needBackHome).append("&");
        urlStringBuilder.append("need_skip=" + needSkip);

        String importUrl = urlStringBuilder.toString();
        UrlRouter.getInstance((Activity) context).open(importUrl, (Activity) context, routerCallback);
    }

}
