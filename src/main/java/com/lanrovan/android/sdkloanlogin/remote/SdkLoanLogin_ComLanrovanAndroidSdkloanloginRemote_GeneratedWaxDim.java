/*
 * Registers the fully qualified name of the one remote API class with the WaxDim base, paired with
 * a WaxInfo holding the module name and a version string.
 */
package com.lanrovan.android.sdkloanlogin.remote;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanApi;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginRemote_GeneratedWaxDim extends WaxDim {
	public SdkLoanLogin_ComLanrovanAndroidSdkloanloginRemote_GeneratedWaxDim(){
		super.init(1);
		WaxInfo waxInfo = new WaxInfo("sdk-loan-login","3.0.0");
		registerWaxDim(LoanApi.class.getName(), waxInfo);
	}
}
