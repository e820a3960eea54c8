/*
 * Callers pass an Activity as the Context, since show, dismiss and isActivityAlive cast it
 * directly. show skips finishing activities and replaces the stored dialog when its owner is
 * another finished or destroyed Activity. dismiss clears the reference so the next show creates a
 * new dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Holds one shared dialog, created for the first live Activity passed and reused until dismiss
 * clears the reference or that Activity is gone.
 */
public class LoadingDialogHelper2 {

    private static LoadingDialog5 loadingDialog;

    public static void show(Context context) {
        if (context == null) {
            return;
        }
        // A finishing Activity gets no dialog; the stored reference is dropped and nothing is
        // shown.
        if (!isActivityAlive(context)) {
            loadingDialog = null;
            return;
        }

        if (loadingDialog != null) {
            Activity owner = loadingDialog.getOwnerActivity();
            // The old dialog is kept when its owner is this Activity or is still alive; it is
            // replaced only when it belongs to another Activity that is finishing or destroyed.
            if (owner != null && owner != context && (owner.isFinishing() || owner.isDestroyed())) {
                loadingDialog = null;
            }
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog5(context);
            loadingDialog.setOwnerActivity((Activity) context);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        try {
            // Any exception from show is swallowed, so the caller is never interrupted here.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception ignore) {
        }
    }

    public static void dismiss(Context context) {
        if (context == null) {
            return;
        }

        // For a destroyed Activity the reference is dropped without calling dismiss on the dialog.
        if (((Activity) context).isDestroyed()) {
            loadingDialog = null;
            return;
        }

        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignore) {
            loadingDialog = null;
        }
    }

    public static boolean isActivityAlive(Context context) {
        Activity activity = (Activity) context;
        return !activity.isFinishing();
    }

}
