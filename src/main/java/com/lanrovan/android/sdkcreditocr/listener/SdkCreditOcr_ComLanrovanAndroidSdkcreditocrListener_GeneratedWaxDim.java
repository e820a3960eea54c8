/*
 * Registers the two listener type names under one shared WaxInfo for this module. init(2) runs
 * before them, and its count equals the two registerWaxDim calls that follow.
 */
package com.lanrovan.android.sdkcreditocr.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ScoListenerHolder;
import unnamed.ScoResultListener;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocrListener_GeneratedWaxDim extends WaxDim {
    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocrListener_GeneratedWaxDim() {
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr", "2.0.0");
        registerWaxDim(ScoResultListener.class.getName(), waxInfo);
        registerWaxDim(ScoListenerHolder.class.getName(), waxInfo);
    }
}
