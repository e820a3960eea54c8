/*
 * Registers the three request classes of this package with the WaxDim table, each by class
 * reference and sharing one WaxInfo for the module.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocolRequest_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginProtocolRequest_GeneratedWaxDim() {
		// The count 3 equals the three registerWaxDim calls below.
		super.init(3);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim(BAABrokerListRequest.class.getName(), temp);
		registerWaxDim(BAANbkDetailedEntryListRequest.class.getName(), temp);
		registerWaxDim(BAARemoveBrokerAccRequest.class.getName(), temp);
	}
}
