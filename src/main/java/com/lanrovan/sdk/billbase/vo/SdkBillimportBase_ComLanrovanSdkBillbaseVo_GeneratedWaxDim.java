/*
 * Calls init(3) and then registers the fully qualified names of three value classes in this
 * package against one shared WaxInfo, which holds a module name and version string.
 */
package com.lanrovan.sdk.billbase.vo;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseVo_GeneratedWaxDim extends WaxDim {
    public SdkBillimportBase_ComLanrovanSdkBillbaseVo_GeneratedWaxDim() {
        super.init(3);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(BLImportBanner.class.getName(), waxInfo);
        registerWaxDim(CardHome.class.getName(), waxInfo);
        registerWaxDim(BLBannerInfo.class.getName(), waxInfo);
    }
}
