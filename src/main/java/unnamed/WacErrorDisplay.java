package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * Shows a request error to the user as a toast with the server's message.
 */
public final class WacErrorDisplay {
    private WacErrorDisplay() {
    }

    public static void showError(Context context, WacError error) {
        if (TextUtils.isEmpty(error.getErrMsg())) {
            return;
        }
        Toast.makeText(context, error.getErrMsg(), Toast.LENGTH_SHORT).show();
    }
}
