/*
 * Registers the ValueHolder2 class name with the WaxDim base, paired with a WaxInfo naming the
 * sdk-billimport module; init receives 1, matching the single registration.
 */
package com.lanrovan.android.billimport.event;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ValueHolder2;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportEvent_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidBillimportEvent_GeneratedWaxDim() {
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(ValueHolder2.class.getName(), info);
    }
}
