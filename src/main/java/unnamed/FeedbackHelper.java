package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.creditcardmgr.app.activity.FeedbackActivity;

/**
 * Opens the feedback form from a page; the page's name and an extra note go along in the intent.
 */
public class FeedbackHelper {
    public static void start(Activity activity, String from, String extra) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("extra", extra);
        activity.startActivity(intent);
    }
}
