package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

/**
 * Tells the user why a request failed: the service's message, or a network hint when there is none.
 */
public class ErrorHandler {
    public static void handle(Context context, WacError error) {
        String message = error == null ? null : error.getMessage();
        Toast.makeText(context, StringUtils2.isNullOrEmpty(message) ? "网络不给力，请稍后再试" : message, Toast.LENGTH_SHORT).show();
    }
}
