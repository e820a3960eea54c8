/*
 * Registers five picker view classes with the WaxDim base under one shared WaxInfo, mixing string
 * literals with class names.
 */
package com.lanrovan.android.sdkloanlogin.pickerview.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.DialogController;
import unnamed.WheelItemView;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewView_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewView_GeneratedWaxDim() {
        // The 5 passed here equals the registerWaxDim calls below: three string literals and two
        // class names.
        super.init(5);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim("unnamed.WheelView2", info);
        registerWaxDim(DialogController.class.getName(), info);
        registerWaxDim(WheelItemView.class.getName(), info);
        registerWaxDim("unnamed.PickerLayout", info);
        registerWaxDim("unnamed.PickerDivider", info);
    }
}
