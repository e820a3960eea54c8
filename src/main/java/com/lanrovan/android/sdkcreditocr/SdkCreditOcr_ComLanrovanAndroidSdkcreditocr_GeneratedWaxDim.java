/*
 * Registers four class names under one shared WaxInfo built from the module name and version. init
 * runs before any registration, with a count equal to the registrations that follow.
 */
package com.lanrovan.android.sdkcreditocr;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ScoConstants;
import unnamed.ScoTakePictureApi;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocr_GeneratedWaxDim extends WaxDim {
    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocr_GeneratedWaxDim() {
        super.init(4);
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr", "2.0.0");
        // These two names are literal strings, not class references, so renaming those classes is
        // not caught at compile time.
        registerWaxDim("unnamed.CreditOcrSdk", waxInfo);
        registerWaxDim("unnamed.CreditOcrConfig", waxInfo);
        registerWaxDim(ScoConstants.class.getName(), waxInfo);
        registerWaxDim(ScoTakePictureApi.class.getName(), waxInfo);
    }
}
