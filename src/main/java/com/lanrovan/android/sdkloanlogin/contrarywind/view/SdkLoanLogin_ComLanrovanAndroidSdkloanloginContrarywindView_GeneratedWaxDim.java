/*
 * Registers the fully qualified name of WheelView, a class in this same package, as a string
 * literal under module sdk-loan-login at 3.0.0; init is given 1, matching that single
 * registration.
 */
package com.lanrovan.android.sdkloanlogin.contrarywind.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindView_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindView_GeneratedWaxDim() {
        super.init(1);
        WaxInfo i = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim("com.lanrovan.android.sdkloanlogin.contrarywind.view.WheelView", i);
    }
}
