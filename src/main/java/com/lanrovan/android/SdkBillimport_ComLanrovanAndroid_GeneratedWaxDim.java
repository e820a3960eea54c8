/*
 * Calls the parent's init with 3, then registers three class names under one WaxInfo for
 * sdk-billimport 8.0.1. One of those names is given only as a string.
 */
package com.lanrovan.android;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkBillimport_ComLanrovanAndroid_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroid_GeneratedWaxDim() {
        super.init(3);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");
        this.registerWaxDim(BillImportNeutronService.class.getName(), waxInfo);
        this.registerWaxDim("unnamed.BillImportComponent", waxInfo);
        this.registerWaxDim(DataBinderMapperImpl.class.getName(), waxInfo);
    }
}
