package unnamed;

import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.bindacc.app.activity.SelectBindAccountActivity;
import com.lanrovan.sdk.bindacc.protocol.result.BAAUserPhoneBindStateResult;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;

/**
 * A broker bind left while the user verifies the phone: back on the choose screen the phone bind
 * state is asked again; once the phone is bound the broker is chosen again, otherwise the user is
 * told to verify it.
 */
public class PendingBrokerBind {
    private final SelectBindAccountActivity activity;
    private final BAABroker broker;

    public PendingBrokerBind(SelectBindAccountActivity activity, BAABroker broker, int type) {
        this.activity = activity;
        // The screen leaves only one kind (5: ask the phone bind state again).
        this.broker = broker;
    }

    public void resume() {
        // Cleared first, so a later return to the screen does not ask again.
        SelectBindAccountActivity.setPendingBind(activity, null);
        SelectBindAccountActivity.setSubscription(activity, SelectBindAccountActivity.fetchBindState()
                .compose(activity.<BAAUserPhoneBindStateResult>bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(new RequestSubscriber<BAAUserPhoneBindStateResult>() {
                    @Override
                    public void onStart() {
                        SelectBindAccountActivity.showLoadingOf(activity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SelectBindAccountActivity.hideLoadingOf(activity);
                    }

                    @Override
                    public void onNext(BAAUserPhoneBindStateResult result) {
                        SelectBindAccountActivity.hideLoadingOf(activity);
                        SelectBindAccountActivity.setBindStateResult(activity, result);
                        if (result.isBind != null && result.isBind) {
                            SelectBindAccountActivity.chooseBroker(activity, broker);
                        } else {
                            SelectBindAccountActivity.getToast(activity).showToast(R.string.baa_please_verify_phone);
                        }
                    }
                }));
    }
}
