/*
 * Registers the single protocol API class with the WaxDim table, tagged with this module's name
 * and version in a WaxInfo.
 */
package com.lanrovan.sdk.ebanklogin.protocol;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.StockApi;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocol_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginProtocol_GeneratedWaxDim() {
		super.init(1);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim(StockApi.class.getName(), temp);
	}
}
