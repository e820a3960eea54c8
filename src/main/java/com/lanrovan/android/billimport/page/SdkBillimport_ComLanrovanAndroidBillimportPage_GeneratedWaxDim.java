/*
 * Registers the five page classes of this package (BaseFragment, BillImportActivity,
 * ChooseJustBankActivity, ChooseJustBankFragment and SearchBillActivity) with the WaxDim base
 * under one sdk-billimport WaxInfo; init receives 5 to match.
 */
package com.lanrovan.android.billimport.page;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportPage_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidBillimportPage_GeneratedWaxDim() {
        super.init(5);
        WaxInfo info = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(BaseFragment.class.getName(), info);
        registerWaxDim(BillImportActivity.class.getName(), info);
        registerWaxDim(ChooseJustBankActivity.class.getName(), info);
        registerWaxDim(ChooseJustBankFragment.class.getName(), info);
        registerWaxDim(SearchBillActivity.class.getName(), info);
    }
}
