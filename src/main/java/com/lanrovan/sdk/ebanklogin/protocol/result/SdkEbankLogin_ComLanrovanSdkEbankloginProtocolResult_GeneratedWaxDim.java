/*
 * Registers the five result classes of this package with the WaxDim table, each by class
 * reference, under one shared WaxInfo naming this module and its version.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocolResult_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginProtocolResult_GeneratedWaxDim() {
		// The count 5 equals the five registerWaxDim calls below.
		super.init(5);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim(BAABankBaseResultHelper.class.getName(), temp);
		registerWaxDim(BAABanner.class.getName(), temp);
		registerWaxDim(BAABrokerListResult.class.getName(), temp);
		registerWaxDim(BAAGetIsAgreeAlaResult.class.getName(), temp);
		registerWaxDim(BAARemoveBrokerAccountResult.class.getName(), temp);
	}
}
