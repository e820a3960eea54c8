/*
 * Registers the eight bank request classes of this package with the WaxDim table, each by class
 * reference, under one WaxInfo naming this module and its version.
 */
package com.lanrovan.sdk.ebanklogin.protocol.request.bank;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginProtocolRequestBank_GeneratedWaxDim extends WaxDim {

	public SdkEbankLogin_ComLanrovanSdkEbankloginProtocolRequestBank_GeneratedWaxDim() {
		// The count 8 equals the eight registerWaxDim calls below.
		super.init(8);
		WaxInfo temp = new WaxInfo("sdk-ebank-login", "6.1.8");
		registerWaxDim(BAABankListRequest.class.getName(), temp);
		registerWaxDim(BAAEntryListRequest.class.getName(), temp);
		registerWaxDim(BAAImportProgressRequest.class.getName(), temp);
		registerWaxDim(BAALoginByEntryRequest.class.getName(), temp);
		registerWaxDim(BAALoginRequest.class.getName(), temp);
		registerWaxDim(BAALoginStatusRequest.class.getName(), temp);
		registerWaxDim(BAALoginSubmitCaptchaRequest.class.getName(), temp);
		registerWaxDim(BAAPublicKeyRequest.class.getName(), temp);
	}
}
