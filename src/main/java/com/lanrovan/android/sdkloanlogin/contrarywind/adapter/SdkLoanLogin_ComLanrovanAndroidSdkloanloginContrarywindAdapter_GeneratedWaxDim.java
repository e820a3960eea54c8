/*
 * Registers the IndexedSource class name with the WaxDim base under module sdk-loan-login, version
 * 3.0.0; init is given 1, matching the single registerWaxDim call that follows.
 */
package com.lanrovan.android.sdkloanlogin.contrarywind.adapter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.IndexedSource;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindAdapter_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginContrarywindAdapter_GeneratedWaxDim() {
        super.init(1);
        WaxInfo i = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim(IndexedSource.class.getName(), i);
    }
}
