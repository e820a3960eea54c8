/*
 * Registers three class names, written as string literals, with the WaxDim base under one WaxInfo
 * for module sdk-loan-login at 3.0.0; init is given 3, matching the registerWaxDim calls that
 * follow.
 */
package com.lanrovan.android.sdkloanlogin.contrarywind.timer;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindTimer_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindTimer_GeneratedWaxDim() {
        super.init(3);
        WaxInfo i = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim("unnamed.WheelFlingTask", i);
        registerWaxDim("unnamed.WheelHandler", i);
        registerWaxDim("unnamed.WheelScrollTask", i);
    }
}
