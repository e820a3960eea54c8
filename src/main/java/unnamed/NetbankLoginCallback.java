package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.creditcardmgr.app.activity.ImportEbankActivity;

/**
 * After a login asked for by the net-bank entry: opens the net-bank list.
 */
public class NetbankLoginCallback implements CcmLoginBridge {
    private final Activity activity;

    public NetbankLoginCallback(Fragment fragment, Activity activity, Object extra) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.startActivity(new Intent(activity, ImportEbankActivity.class));
    }

    @Override
    public void onCancel() {
    }
}
