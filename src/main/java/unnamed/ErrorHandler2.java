package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * Error handling of the forum pages: shows the server's message; the flags tell the forum home to
 * rebuild its tabs after a login or a change of plates elsewhere.
 */
public class ErrorHandler2 {
    public static boolean loginRequested;
    public static boolean platesChanged;

    public static void handleError(Context context, WacError error) {
        if (context != null && error != null) {
            Toast.makeText(context, error.getErrMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public static void handle(Context context, WacError error) {
        handleError(context, error);
    }
}
