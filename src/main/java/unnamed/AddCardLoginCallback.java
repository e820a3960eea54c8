package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.creditcardmgr.app.activity.ChooseHomeEmailActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity;

/**
 * After a login asked for by an add-card entry: type 0 opens the bound-mailbox list, 1 the import hub.
 */
public class AddCardLoginCallback implements CcmLoginBridge {
    private final Activity activity;
    private final int type;

    public AddCardLoginCallback(Fragment fragment, Activity activity, int type, Object extra) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        activity.startActivity(new Intent(activity, type == 0 ? ChooseHomeEmailActivity.class : ImportContainerActivity.class));
    }

    @Override
    public void onCancel() {
    }
}
