/*
 * Registers the class names of TimerRegistry, TimeRecord and ProgressEstimator with the WaxDim
 * base class, all sharing one WaxInfo built from the module name and version.
 */
package com.lanrovan.sdk.billbase.progress;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ProgressEstimator;
import unnamed.TimeRecord;
import unnamed.TimerRegistry;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseProgress_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseProgress_GeneratedWaxDim() {
        // 3 matches the three registerWaxDim calls below.
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(TimerRegistry.class.getName(), info);
        registerWaxDim(TimeRecord.class.getName(), info);
        registerWaxDim(ProgressEstimator.class.getName(), info);
    }
}
