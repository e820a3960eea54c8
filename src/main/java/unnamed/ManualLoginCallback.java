package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

/**
 * After a login asked for by the hand-entry button: opens the hand entry.
 */
public class ManualLoginCallback implements CcmLoginBridge {
    private final Activity activity;

    public ManualLoginCallback(Fragment fragment, Activity activity, Object extra) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ExtraKeys.openManualImport(activity, true);
    }

    @Override
    public void onCancel() {
    }
}
