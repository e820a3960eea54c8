/*
 * Registers seven class names, including CcmLoginNeutronService, with the WaxDim base, all tagged
 * with one "credit-sdk-user" WaxInfo.
 */
package com.lanrovan.android.ccmloginregister;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.UserCenterModule;
import unnamed.LoginLauncher;
import unnamed.CreditSdkUserDim3;
import unnamed.ImageVerifyListener;
import unnamed.CreditSdkUserDim5;
import unnamed.CreditSdkUserDim6;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregister_GeneratedWaxDim extends WaxDim {

    public CreditSdkUser_ComLanrovanAndroidCcmloginregister_GeneratedWaxDim() {
        // The 7 here equals the number of registerWaxDim calls below, so the two should change
        // together.
        super.init(7);

        // The same WaxInfo instance is passed to every registration in this constructor.
        WaxInfo waxInfo = new WaxInfo("credit-sdk-user", "3.0.11");

        registerWaxDim(CcmLoginNeutronService.class.getName(), waxInfo);

        registerWaxDim(UserCenterModule.class.getName(), waxInfo);

        registerWaxDim(LoginLauncher.class.getName(), waxInfo);

        registerWaxDim(CreditSdkUserDim3.class.getName(), waxInfo);

        registerWaxDim(ImageVerifyListener.class.getName(), waxInfo);

        registerWaxDim(CreditSdkUserDim5.class.getName(), waxInfo);

        registerWaxDim(CreditSdkUserDim6.class.getName(), waxInfo);
    }
}
