/*
 * Registers four class names with the WaxDim base, all sharing one WaxInfo name and version pair.
 * @Keep stops code shrinking from removing or renaming this class.
 */
package com.lanrovan.sdk.billbase;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ExtJsonObject;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbase_GeneratedWaxDim extends WaxDim {
    public SdkBillimportBase_ComLanrovanSdkBillbase_GeneratedWaxDim() {
        super.init(4);
        final WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        // One WaxInfo instance is shared by all four registrations.
        registerWaxDim(ExtJsonObject.class.getName(), info);
        registerWaxDim("unnamed.BillImportWaxDimBeta", info);
        registerWaxDim("unnamed.BillImportWaxDimGamma", info);
        registerWaxDim("unnamed.CardRefreshStatus", info);
    }
}
