/*
 * Registers the names of eight value classes, from SllAccountIdData to SllTagStr, with the WaxDim
 * base. Each name is paired with one shared WaxInfo of module name and version string.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginVo_GeneratedWaxDim extends WaxDim {
	public SdkLoanLogin_ComLanrovanAndroidSdkloanloginVo_GeneratedWaxDim(){
		// The count passed to init matches the eight registrations below.
		super.init(8);
		WaxInfo waxInfo = new WaxInfo("sdk-loan-login","3.0.0");
		registerWaxDim(SllAccountIdData.class.getName(), waxInfo);
		registerWaxDim(SllCreditInstallmentList.class.getName(), waxInfo);
		registerWaxDim(SllJsonBoolean.class.getName(), waxInfo);
		registerWaxDim(SllLoanGroup.class.getName(), waxInfo);
		registerWaxDim(SllManualLoan.class.getName(), waxInfo);
		registerWaxDim(SllManualLoanBill.class.getName(), waxInfo);
		registerWaxDim(SllManualLoanDetail.class.getName(), waxInfo);
		registerWaxDim(SllTagStr.class.getName(), waxInfo);
	}
}
