/*
 * Registers the fully qualified names of the seven utility classes imported above with the WaxDim
 * base. Each name is tied to one shared WaxInfo that carries the module name and a version string.
 */
package com.lanrovan.android.sdkloanlogin.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AccountCacheKeys;
import unnamed.DateFormatUtils;
import unnamed.DateFormatUtils2;
import unnamed.DecimalParser;
import unnamed.LoanIconResolver;
import unnamed.RepaymentPeriods;
import unnamed.SelectedLoanHolder;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginUtils_GeneratedWaxDim extends WaxDim {
	public SdkLoanLogin_ComLanrovanAndroidSdkloanloginUtils_GeneratedWaxDim(){
		// The count passed to init, seven, matches the number of registerWaxDim calls below, so
		// change it along with the list.
		super.init(7);
		WaxInfo waxInfo = new WaxInfo("sdk-loan-login","3.0.0");
		registerWaxDim(DateFormatUtils.class.getName(), waxInfo);
		registerWaxDim(LoanIconResolver.class.getName(), waxInfo);
		registerWaxDim(AccountCacheKeys.class.getName(), waxInfo);
		registerWaxDim(DateFormatUtils2.class.getName(), waxInfo);
		registerWaxDim(SelectedLoanHolder.class.getName(), waxInfo);
		registerWaxDim(DecimalParser.class.getName(), waxInfo);
		registerWaxDim(RepaymentPeriods.class.getName(), waxInfo);
	}
}
