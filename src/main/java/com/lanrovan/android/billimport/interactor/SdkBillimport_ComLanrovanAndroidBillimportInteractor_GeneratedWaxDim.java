/*
 * Registers six fetcher class names with the WaxDim base, all sharing one WaxInfo instance for the
 * sdk-billimport module.
 */
package com.lanrovan.android.billimport.interactor;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BillTagFetcher;
import unnamed.CardCountFetcher;
import unnamed.ChooseBankFetcher;
import unnamed.ImportBankFetcher;
import unnamed.OtherBillBannerFetcher;
import unnamed.BaseFetcher;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportInteractor_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidBillimportInteractor_GeneratedWaxDim() {
        // The count given to init equals the number of registerWaxDim calls below, as in every
        // registration class in this module.
        super.init(6);
        WaxInfo info = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(BillTagFetcher.class.getName(), info);
        registerWaxDim(CardCountFetcher.class.getName(), info);
        registerWaxDim(ChooseBankFetcher.class.getName(), info);
        registerWaxDim(ImportBankFetcher.class.getName(), info);
        registerWaxDim(OtherBillBannerFetcher.class.getName(), info);
        registerWaxDim(BaseFetcher.class.getName(), info);
    }
}
