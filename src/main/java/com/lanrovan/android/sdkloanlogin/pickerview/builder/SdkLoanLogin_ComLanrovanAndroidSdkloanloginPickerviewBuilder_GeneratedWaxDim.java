/*
 * Registers the dialog and time picker builder classes by fully qualified name with the WaxDim
 * base, using one shared WaxInfo.
 */
package com.lanrovan.android.sdkloanlogin.pickerview.builder;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.DialogBuilder;
import unnamed.TimePickerBuilder;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewBuilder_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewBuilder_GeneratedWaxDim() {
        // The 2 passed here equals the number of registerWaxDim calls that follow.
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim(DialogBuilder.class.getName(), info);
        registerWaxDim(TimePickerBuilder.class.getName(), info);
    }
}
