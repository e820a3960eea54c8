/*
 * Registers the single class name ScoBankCardRecogResult under a WaxInfo with the module name and
 * version. init is called first with 1, matching that one call.
 */
package com.lanrovan.android.sdkcreditocr.entity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocrEntity_GeneratedWaxDim extends WaxDim {
    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocrEntity_GeneratedWaxDim() {
        super.init(1);
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr", "2.0.0");
        registerWaxDim(ScoBankCardRecogResult.class.getName(), waxInfo);
    }
}
