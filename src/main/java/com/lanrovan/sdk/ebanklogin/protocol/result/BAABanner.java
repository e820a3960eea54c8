/*
 * Gson model of a banner response, mapping code, error, data and needRetry, of which only the
 * banner list is exposed.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result;

import com.google.gson.annotations.SerializedName;
import com.lanrovan.sdk.billbase.vo.BLBannerInfo;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankBaseResult;

import java.util.ArrayList;

public class BAABanner extends BAABankBaseResult<BAABanner>
{
	@SerializedName(value = "code")
	private int code;

	@SerializedName(value = "error")
	private Object error;

	@SerializedName(value = "data")
	private ArrayList<BLBannerInfo> bannerList;

	@SerializedName(value = "needRetry")
	private Object needRetry;

	/**
	 * Null when the response has no data field, since Gson then leaves the field unset.
	 */
	public ArrayList<BLBannerInfo> getBannerList() {
		return bannerList;
	}
}
