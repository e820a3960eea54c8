package unnamed;

import android.app.Activity;

import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

/**
 * A broker bind that waits for the user's phone to be verified: the screen, the phone state it
 * saw, the broker and the kind of step still to run.
 */
public class BrokerBindTask {

    public final Activity activity;
    public final BACUserPhoneBindStateResult bindState;
    public final BAABroker broker;
    public final int type;

    public BrokerBindTask(Activity activity, BACUserPhoneBindStateResult bindState, BAABroker broker, int type) {
        this.activity = activity;
        this.bindState = bindState;
        this.broker = broker;
        this.type = type;
    }
}
