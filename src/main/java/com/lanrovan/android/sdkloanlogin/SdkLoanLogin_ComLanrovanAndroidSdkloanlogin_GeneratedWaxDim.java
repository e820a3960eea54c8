/*
 * Registers four class names with the WaxDim base, all sharing one WaxInfo for module
 * sdk-loan-login at 3.0.0; init receives 4, matching the number of registrations that follow.
 */
package com.lanrovan.android.sdkloanlogin;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanHostLifecycle;
import unnamed.LoanRouter;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanlogin_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanlogin_GeneratedWaxDim() {
        super.init(4);
        WaxInfo i = new WaxInfo("sdk-loan-login", "3.0.0");
        // This name is a string literal, so renaming that class does not update it here.
        registerWaxDim("unnamed.LoanLoginProvider", i);
        registerWaxDim(LoanHostLifecycle.class.getName(), i);
        registerWaxDim(LoanLoginNeutronService.class.getName(), i);
        registerWaxDim(LoanRouter.class.getName(), i);
    }
}
