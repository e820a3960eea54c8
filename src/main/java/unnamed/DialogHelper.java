package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogHelper {
    private DialogHelper() {
    }

    public static AlertDialog showAlert(Activity activity, String title, String message) {
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showListDialog(Activity activity, String title, String[] items,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setItems(items, listener).show();
    }
}
