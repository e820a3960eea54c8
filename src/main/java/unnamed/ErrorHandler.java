package unnamed;

import android.content.Context;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * The older pages' name for showing a failed request's error to the user (WacErrorDisplay).
 */
public class ErrorHandler {

    public static void handle(Context context, WacError error) {
        WacErrorDisplay.showError(context, error);
    }
}
