/*
 * Registers the class name of ImportView with the WaxDim base class, tagged with a WaxInfo built
 * from the module name and version strings.
 */
package com.lanrovan.sdk.billbase.activity.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ImportView;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseActivityView_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseActivityView_GeneratedWaxDim() {
        // The argument equals the number of registerWaxDim calls in this constructor, here one.
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(ImportView.class.getName(), info);
    }
}
