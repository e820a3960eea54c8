/*
 * Registers two loader classes with the WaxDim table, one by name string and one by class
 * reference, each sharing one WaxInfo.
 */
package com.lanrovan.sdk.ebanklogin.loader;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BankBindLoader;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginLoader_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginLoader_GeneratedWaxDim() {
		super.init(2);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim("unnamed.BankLoginHelper", temp);
		registerWaxDim(BankBindLoader.class.getName(), temp);
	}
}
