/*
 * Registers two dialog classes by fully qualified name with the WaxDim base, both against the same
 * WaxInfo of module name and version.
 */
package com.lanrovan.android.ccmloginregister.widget;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ImageVerifyDialog;
import unnamed.LoadingDialog3;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterWidget_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterWidget_GeneratedWaxDim() {
        // The count equals the two registrations below.
        super.init(2);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(ImageVerifyDialog.class.getName(), info);
        registerWaxDim(LoadingDialog3.class.getName(), info);
    }
}
