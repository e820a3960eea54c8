package unnamed;

import android.app.Activity;

/**
 * Holder for small callback interfaces, with no state or behaviour of its own.
 */
public class SettingsCallbacks {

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
}
