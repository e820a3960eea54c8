/*
 * Registers this package's three activity class names under one WaxInfo carrying the module name
 * and version. init runs first and is given 3, the number of registerWaxDim calls below.
 */
package com.lanrovan.android.sdkcreditocr.activity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocrActivity_GeneratedWaxDim extends WaxDim {
    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocrActivity_GeneratedWaxDim() {
        super.init(3);
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr", "2.0.0");
        registerWaxDim(ScoBaseActivity.class.getName(), waxInfo);
        registerWaxDim(ScoRecognitionResultActivity.class.getName(), waxInfo);
        registerWaxDim(ScoTakePictureActivity.class.getName(), waxInfo);
    }
}
