package unnamed;

import com.lanrovan.android.creditguardsdk.activity.CgRechargeResultActivity;

import org.json.JSONObject;

/**
 * Answer of one recharge query: state 1 is paid, 2 asks for another recharge, 0 is still
 * pending (asked again later); any other state or a failed query ends in failure.
 */
public class RechargeResultCallback extends ResultListener<JSONObject> {
    private final CgRechargeResultActivity activity;

    public RechargeResultCallback(CgRechargeResultActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, JSONObject response, String message) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        int state = isSuccess ? response.optInt("state", -1) : -1;
        if (state == 1) {
            CgRechargeResultActivity.notifySuccess(activity);
        } else if (state == 2) {
            CgRechargeResultActivity.notifyRetry(activity);
        } else if (state == 0) {
            CgRechargeResultActivity.scheduleQuery(activity);
        } else {
            CgRechargeResultActivity.notifyFailure(activity);
        }
    }
}
