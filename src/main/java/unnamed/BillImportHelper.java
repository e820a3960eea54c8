/*
 * Starts a single-account bill import through the router and makes sure each import's success or
 * failure event is logged only once per bank id and source id. startAccountImport registers the
 * pair as primary in TimestampRegistry before opening the import. The two result handlers each
 * check for a secondary entry for the pair and skip if one exists; otherwise they add one and then
 * log. A blank bank id falls back to the general bill import screen instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class BillImportHelper {

    public static void startAccountImport(Context context, String bankId, long sourceId) {
        if ((StringUtils2.isNullOrEmpty(bankId)) || (StringUtils2.isBlankString(bankId))) {
            // A null, empty or blank id opens the generic import with the type list "0,1,2,3" and
            // -1, and the registry is not touched on this path.
            CardNavigator.openBillImport(context, "0,1,2,3", -1);
        } else {
            // The pair is registered before the router is called, so it stays registered even if
            // the import later reports an error.
            TimestampRegistry.getInstance().addPrimary(bankId, sourceId);
            String url = "nt://sdk-billimport/startOneAccount" +
                    "?account=" + bankId;
            // A non-Activity context gives null, which is still passed to the router as both host
            // and caller.
            Activity activity = (context instanceof Activity) ? ((Activity) context) : null;
            UrlRouter.with(activity)
                    .open(url, activity, new RouterCallback() {
                        @Override
                        public void onDone(String s) {
                        }

                        @Override
                        public void onError(NeutronError neutronError) {
                            // Falls back to a fixed Chinese "unknown error" text when the error or
                            // its message is missing. The message only goes to the debug log.
                            String errorMsg = (neutronError == null) ? "未知错误" : neutronError.getMessage();
                            errorMsg = StringUtils2.isNullOrEmpty(errorMsg) ? "未知错误" : errorMsg;
                            Log.d("allStatusBack sterror", errorMsg);
                        }
                    });
        }
    }

    public static void onImportSuccess(String bankId, long sourceId, int totalCount, int newCount) {
        // A second report for the same pair, whether success or failure, returns here without
        // logging.
        if (TimestampRegistry.getInstance().containsSecondary(bankId, sourceId)) return;

        TimestampRegistry.getInstance().addSecondary(bankId, sourceId);
        HashMap<String, String> params = new HashMap<>();
        // importType carries totalCount as text, so 5 becomes "5". newCount is not reported.
        params.put("importType", "" + totalCount);
        EventTracker2.logEventWithParams("MAIN_REFRESH_BILL_SUCCESS", params);
    }

    public static void onImportFailure(String bankId, long sourceId, int totalCount, String error) {
        if (TimestampRegistry.getInstance().containsSecondary(bankId, sourceId)) return;
        TimestampRegistry.getInstance().addSecondary(bankId, sourceId);
        HashMap<String, String> params = new HashMap<>();
        params.put("error", error);
        params.put("importType", "" + totalCount);
        EventTracker2.logEventWithParams("MAIN_REFRESH_BILL_FAILURE", params);
    }
}
