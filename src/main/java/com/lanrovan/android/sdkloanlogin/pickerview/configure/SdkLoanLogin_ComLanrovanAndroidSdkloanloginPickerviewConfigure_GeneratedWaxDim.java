/*
 * Registers the dialog parameters class by its fully qualified name with the WaxDim base.
 */
package com.lanrovan.android.sdkloanlogin.pickerview.configure;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.DialogParams;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewConfigure_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewConfigure_GeneratedWaxDim() {
        // The 1 passed here equals the single registerWaxDim call that follows.
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim(DialogParams.class.getName(), info);
    }
}
