/*
 * Calls init(1) on the WaxDim base, then registers the class name of ScoPhotoCache under a single
 * WaxInfo built from "sdk-credit-ocr" and "2.0.0".
 */
package com.lanrovan.android.sdkcreditocr.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ScoPhotoCache;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocrUtils_GeneratedWaxDim extends WaxDim{

    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocrUtils_GeneratedWaxDim() {
        super.init(1);
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr","2.0.0");
        registerWaxDim(ScoPhotoCache.class.getName(), waxInfo);
    }

}
