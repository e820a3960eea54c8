/*
 * Shows and dismisses one static LoadingDialog2. A dialog whose owner has finished is dropped, so
 * the next call builds one for the current activity. Callers must pass an Activity, since
 * isActivityAlive and dialog creation cast the context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One dialog is shared across callers. It is built for the first context passed and reused until
 * dismissed or that context's activity is gone.
 */
public class LoadingDialogHelper {
    private static LoadingDialog2 loadingDialog = null;

    public LoadingDialogHelper() {
    }

    public static void showLoading(Context context) {
        if (context == null) return;

        // When the caller is finishing, nothing is shown and the shared reference is dropped.
        if (!isActivityAlive(context)) {
            loadingDialog = null;
            return;
        }

        if (loadingDialog != null) {
            Activity owner = loadingDialog.getOwnerActivity();
            // A dialog from a different, finished or destroyed activity is dropped. One owned by a
            // live different activity is kept and reused.
            if (owner != null && owner != context && (owner.isFinishing() || owner.isDestroyed())) {
                loadingDialog = null;
            }
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(context);
            loadingDialog.setOwnerActivity((Activity) context);
            // The back key cancels the dialog, but touches outside it do not.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        try {
            if ((loadingDialog != null) && (!loadingDialog.isShowing())) {
                loadingDialog.show();
            }
        } catch (Exception ignored) {
            // If show throws, the reference is dropped so that the next call rebuilds the dialog.
            loadingDialog = null;
        }
    }

    public static void dismissLoading(Context context) {
        if (context == null) return;

        // This returns early only when the activity is finishing and there is no dialog. Otherwise
        // a showing dialog is dismissed and released, and one that is not showing is kept.
        if (!isActivityAlive(context) && loadingDialog == null) return;

        try {
            if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

        } catch (Exception e) {
            loadingDialog = null;
        }
    }

    public static boolean isActivityAlive(Context context) {
        // Only isFinishing is checked here, not isDestroyed.
        boolean isAlive = !((Activity) context).isFinishing();

        return isAlive;
    }
}
