/*
 * Registers six helper classes with the WaxDim table under one shared WaxInfo for this module, two
 * by name string and four by class reference.
 */
package com.lanrovan.sdk.ebanklogin.helper;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ImportTypes;
import unnamed.LoginCache;
import unnamed.BankEntryChecks;
import unnamed.EntryAddType;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginHelper_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginHelper_GeneratedWaxDim() {
		// The count passed to init, 6, equals the number of registerWaxDim calls that follow.
		super.init(6);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim("unnamed.BankEntryHelper", temp);
		registerWaxDim("unnamed.BankEntryParser", temp);
		registerWaxDim(ImportTypes.class.getName(), temp);
		registerWaxDim(LoginCache.class.getName(), temp);
		registerWaxDim(BankEntryChecks.class.getName(), temp);
		registerWaxDim(EntryAddType.class.getName(), temp);
	}
}
