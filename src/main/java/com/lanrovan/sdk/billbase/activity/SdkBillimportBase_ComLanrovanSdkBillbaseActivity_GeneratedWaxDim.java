/*
 * Registers the class names of both import-base activities under one WaxInfo built from the
 * library name "sdk-billimport-base" and version "2.2.10".
 */
package com.lanrovan.sdk.billbase.activity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseActivity_GeneratedWaxDim extends WaxDim {


    public SdkBillimportBase_ComLanrovanSdkBillbaseActivity_GeneratedWaxDim() {
     super.init(2);
        WaxInfo waxInfo;
        waxInfo = new WaxInfo("sdk-billimport-base","2.2.10");
        registerWaxDim(BBBaseActivity.class.getName(), waxInfo);
        registerWaxDim(BBBaseImportActivity.class.getName(), waxInfo);
    }

}
