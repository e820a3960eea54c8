/*
 * Calls init(2) on the WaxDim base, then registers the CameraView and ViewFinderView class names
 * under one shared WaxInfo for "sdk-credit-ocr" 2.0.0.
 */
package com.lanrovan.android.sdkcreditocr.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocrView_GeneratedWaxDim extends WaxDim{

    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocrView_GeneratedWaxDim() {
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr","2.0.0");
        registerWaxDim(CameraView.class.getName(), waxInfo);
        registerWaxDim(ViewFinderView.class.getName(), waxInfo);
    }

}
