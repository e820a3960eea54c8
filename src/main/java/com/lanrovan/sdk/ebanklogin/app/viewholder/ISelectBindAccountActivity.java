package com.lanrovan.sdk.ebanklogin.app.viewholder;

import com.lanrovan.lib.extension.app.act.BaseActionBarActivity;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

import rx.Observable;

/**
 * What the rows of the choose-account list ask of their screen.
 */
public abstract class ISelectBindAccountActivity extends BaseActionBarActivity {

    public abstract void onLoginRequired();

    public abstract void showErrorMessage(int msgId);

    public abstract void openGjjPage();

    public abstract void onBrokerSelected(BAABroker broker);

    public abstract boolean bindBank(BACNbkBank bank);

    public abstract Observable<BACUserPhoneBindStateResult> queryPhoneBindState();

    public abstract void showLoading();

    public abstract void hideLoading();
}
