/*
 * Registers four class names from the unnamed package under one WaxInfo built from the module name
 * and version. init is called first with 4, equal to the registrations that follow.
 */
package com.lanrovan.android.sdkcreditocr.remote;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.CreditUrls;
import unnamed.MultipartRequest;
import unnamed.ScoCommonParams;
import unnamed.ScoRemoteClient;

@Keep
public class SdkCreditOcr_ComLanrovanAndroidSdkcreditocrRemote_GeneratedWaxDim extends WaxDim {
    public SdkCreditOcr_ComLanrovanAndroidSdkcreditocrRemote_GeneratedWaxDim() {
        super.init(4);
        // All four registrations share this single WaxInfo object instead of one per class, so
        // each entry carries the same module name and version.
        WaxInfo waxInfo = new WaxInfo("sdk-credit-ocr", "2.0.0");
        registerWaxDim(MultipartRequest.class.getName(), waxInfo);
        registerWaxDim(CreditUrls.class.getName(), waxInfo);
        registerWaxDim(ScoCommonParams.class.getName(), waxInfo);
        registerWaxDim(ScoRemoteClient.class.getName(), waxInfo);
    }
}
