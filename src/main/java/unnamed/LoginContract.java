/*
 * Holds five small callback interfaces for the login screens: activity actions, a validity and
 * text provider, string result and lifecycle callbacks, string lookup by resource id or activity
 * title, and text selection.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.StringRes;

public class LoginContract {

    public interface ActivityCallback {
        void onActivityAction(Activity activity);
        void onAction();
        void onCancel2();
    }

    public interface StateProvider {
        boolean isValid();
        String getText();
    }

    public interface StringCallback {
        void onResult(String result);
        void onFinish();
        void onReady();
    }

    public interface StringProvider {
        String getStringById(@StringRes int id);
        String getTitleOf(Activity activity);
    }

    public interface TextListener {
        void onTextSelected(String text);
        void onSelected();
    }
}
