/*
 * Registers the three view classes of this package with the WaxDim base class under one shared
 * WaxInfo; being in the same package, they need no imports.
 */
package com.lanrovan.sdk.billbase.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseView_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseView_GeneratedWaxDim() {
        // 3 matches the three registerWaxDim calls below.
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(BBParseSuccView.class.getName(), info);
        registerWaxDim(BBParseFailedView.class.getName(), info);
        registerWaxDim(BBProgressListView.class.getName(), info);
    }
}
