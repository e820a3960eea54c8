/*
 * Registers two listener class names under module sdk-loan-login at 3.0.0, giving them as string
 * literals rather than class references; init is given 2, the count of registerWaxDim calls.
 */
package com.lanrovan.android.sdkloanlogin.contrarywind.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindListener_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindListener_GeneratedWaxDim() {
        super.init(2);
        WaxInfo i = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim("unnamed.WheelFlingListener", i);
        registerWaxDim("unnamed.ContrarywindChangeListener", i);
    }
}
