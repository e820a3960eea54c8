/*
 * Registers the fully qualified names of six activity classes with the WaxDim base, all against
 * one WaxInfo that carries a module name and a version string.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivity_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterActivity_GeneratedWaxDim() {
        // The count given to init matches the six registerWaxDim calls below.
        super.init(6);
        // A single WaxInfo instance is shared by every registration in this constructor.
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(CcmBindPhoneActivity.class.getName(), info);
        registerWaxDim(CcmCreditCardBindPhoneActivity.class.getName(), info);
        registerWaxDim(CcmLoginActivity.class.getName(), info);
        registerWaxDim(CcmLoginSecondActivity.class.getName(), info);
        registerWaxDim(CcmPersonVerifiedActivity.class.getName(), info);
        registerWaxDim(ConfirmAccountActivity.class.getName(), info);
    }
}
