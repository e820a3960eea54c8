/*
 * Registers one class name with the WaxDim base class under this module's WaxInfo.
 */
package com.lanrovan.sdk.billbase.data;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseData_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseData_GeneratedWaxDim() {
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        // The name is a string literal, not a class reference, so the compiler won't flag it if
        // that class is renamed.
        registerWaxDim("unnamed.BillbaseData", info);
    }
}
