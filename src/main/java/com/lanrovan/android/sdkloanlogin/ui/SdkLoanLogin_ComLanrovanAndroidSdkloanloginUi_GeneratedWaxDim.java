/*
 * Registers the names of the single-line text field and the decimal text watcher with the WaxDim
 * base, both sharing one WaxInfo of module name and version string.
 */
package com.lanrovan.android.sdkloanlogin.ui;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.DecimalTextWatcher;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginUi_GeneratedWaxDim extends WaxDim {
	public SdkLoanLogin_ComLanrovanAndroidSdkloanloginUi_GeneratedWaxDim(){
		// The count passed to init matches the two registrations below.
		super.init(2);
		WaxInfo waxInfo = new WaxInfo("sdk-loan-login","3.0.0");
		registerWaxDim(SingleLineEditText.class.getName(), waxInfo);
		registerWaxDim(DecimalTextWatcher.class.getName(), waxInfo);
	}
}
