/*
 * Registers the fully qualified names of two view-layer types with the WaxDim base, both paired
 * with one shared WaxInfo of module name and version string.
 */
package com.lanrovan.android.sdkloanlogin.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanGroupCallback;
import unnamed.ManualLoanCallback;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginView_GeneratedWaxDim extends WaxDim {
	public SdkLoanLogin_ComLanrovanAndroidSdkloanloginView_GeneratedWaxDim(){
		// The count passed to init matches the two registrations below.
		super.init(2);
		WaxInfo waxInfo = new WaxInfo("sdk-loan-login","3.0.0");
		registerWaxDim(ManualLoanCallback.class.getName(), waxInfo);
		registerWaxDim(LoanGroupCallback.class.getName(), waxInfo);
	}
}
