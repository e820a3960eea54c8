package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** Small dialogs. */
public class DialogUtils {
    /** A list of the array's items; the click listener gets the chosen index. */
    public static void showListDialog(Activity activity, int itemsRes, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity).setItems(itemsRes, listener).show();
    }
}
