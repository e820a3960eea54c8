/*
 * Registers one WaxInfo record, built from the strings "sdk-billimport" and "8.0.1", under the
 * fully qualified name of ClickListeners each time the class is instantiated, after initialising
 * the WaxDim base with 1.
 */
package com.lanrovan.android.generated.callback;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ClickListeners;

@Keep
public class SdkBillimport_ComLanrovanAndroidGeneratedCallback_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidGeneratedCallback_GeneratedWaxDim() {
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(ClickListeners.class.getName(), info);
    }
}
