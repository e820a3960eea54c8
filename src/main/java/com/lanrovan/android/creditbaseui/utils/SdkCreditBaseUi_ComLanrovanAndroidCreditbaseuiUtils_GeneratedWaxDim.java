/*
 * Registers four utility class names with the WaxDim base class under one shared WaxInfo: three by
 * class reference and one by string literal.
 */
package com.lanrovan.android.creditbaseui.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.Base64Encoder2;
import unnamed.EventTracker2;
import unnamed.LoadingDialogHelper2;

@Keep
public class SdkCreditBaseUi_ComLanrovanAndroidCreditbaseuiUtils_GeneratedWaxDim extends WaxDim {
    public SdkCreditBaseUi_ComLanrovanAndroidCreditbaseuiUtils_GeneratedWaxDim() {
        super.init(4);
        WaxInfo _waxDimInfo = new WaxInfo("sdk-credit-base-ui", "1.0.7");
        this.registerWaxDim(LoadingDialogHelper2.class.getName(), _waxDimInfo);
        this.registerWaxDim(EventTracker2.class.getName(), _waxDimInfo);
        this.registerWaxDim(Base64Encoder2.class.getName(), _waxDimInfo);
        // This name is a string literal, not a class reference, so it must exactly match the fully
        // qualified class name, and the compiler cannot check it.
        this.registerWaxDim("unnamed.DeviceInfo", _waxDimInfo);
    }
}
