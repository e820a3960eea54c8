/*
 * Registers three picker utility classes with the WaxDim base, each given only as a string
 * literal.
 */
package com.lanrovan.android.sdkloanlogin.pickerview.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewUtils_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewUtils_GeneratedWaxDim() {
        // The 3 passed here equals the number of registerWaxDim calls that follow.
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim("unnamed.WheelDateUtils", info);
        registerWaxDim("unnamed.WheelTextUtils", info);
        registerWaxDim("unnamed.WheelLayoutUtils", info);
    }
}
