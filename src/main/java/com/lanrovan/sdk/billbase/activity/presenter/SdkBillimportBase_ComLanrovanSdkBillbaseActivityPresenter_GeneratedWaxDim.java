/*
 * Registers the class name of ImportPresenter with the WaxDim base class, tagged with a WaxInfo
 * built from the module name and version strings.
 */
package com.lanrovan.sdk.billbase.activity.presenter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ImportPresenter;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseActivityPresenter_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseActivityPresenter_GeneratedWaxDim() {
        // The argument equals the number of registerWaxDim calls in this constructor, here one.
        super.init(1);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(ImportPresenter.class.getName(), info);
    }
}
