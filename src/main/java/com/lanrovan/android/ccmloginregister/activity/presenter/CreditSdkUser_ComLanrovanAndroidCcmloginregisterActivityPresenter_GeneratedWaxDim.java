/*
 * Registers three presenter classes by fully qualified name with the WaxDim base, all pointing at
 * one shared WaxInfo that holds a module name and version.
 */
package com.lanrovan.android.ccmloginregister.activity.presenter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BindPhonePresenter;
import unnamed.LoginPresenter3;
import unnamed.PasswordLoginPresenter;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivityPresenter_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivityPresenter_GeneratedWaxDim() {
        // Three matches the registerWaxDim calls below, so adding or removing a registration means
        // changing this number too.
        super.init(3);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(BindPhonePresenter.class.getName(), info);
        registerWaxDim(LoginPresenter3.class.getName(), info);
        registerWaxDim(PasswordLoginPresenter.class.getName(), info);
    }
}
