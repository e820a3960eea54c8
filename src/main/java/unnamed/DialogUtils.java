package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Small dialogs of the finance pages. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** A list of the array's items; a tap goes to the listener with the item's index. */
    public static AlertDialog showListDialog(Activity activity, int arrayRes, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setItems(arrayRes, listener).show();
    }
}
