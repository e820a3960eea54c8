/*
 * Registers six classes of the login SDK with the config SDK's WaxDim table, four by class
 * reference and two by name string, all tagged with one shared WaxInfo holding the module name and
 * version.
 */
package com.lanrovan.sdk.ebanklogin.config;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.Analytics;
import unnamed.BindNavigator;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginConfig_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginConfig_GeneratedWaxDim() {
		super.init(6);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim(Analytics.class.getName(), temp);
		// A string name is not checked by the compiler, so renaming that class will not break this
		// line.
		registerWaxDim("unnamed.LoginSession", temp);
		registerWaxDim(BindNavigator.class.getName(), temp);
		registerWaxDim("unnamed.BindResultHandler", temp);
		registerWaxDim("unnamed.BankEntryStore", temp);
		registerWaxDim("unnamed.ImportProgressTracker", temp);
	}
}
