/*
 * Registers the fully qualified names of three presenter-layer classes with the WaxDim base, each
 * paired with one shared WaxInfo built from the module name and a version string.
 */
package com.lanrovan.android.sdkloanlogin.presenter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.LoanGroupHelper;
import unnamed.LoanGroupListPresenter;
import unnamed.ManualLoanPresenter;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPresenter_GeneratedWaxDim extends WaxDim {
	public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPresenter_GeneratedWaxDim(){
		// The count passed to init matches the three registrations below.
		super.init(3);
		WaxInfo waxInfo = new WaxInfo("sdk-loan-login","3.0.0");
		registerWaxDim(ManualLoanPresenter.class.getName(), waxInfo);
		registerWaxDim(LoanGroupHelper.class.getName(), waxInfo);
		registerWaxDim(LoanGroupListPresenter.class.getName(), waxInfo);
	}
}
