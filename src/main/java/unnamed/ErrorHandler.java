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

    /** handle, with the tag of the page or request the error came from written to the log. */
    public static void handle(Context context, WacError error, String tag) {
        Logger.log(tag, String.valueOf(error));
        handle(context, error);
    }
}
