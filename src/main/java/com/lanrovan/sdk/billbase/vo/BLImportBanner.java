/*
 * Holds a list of banner entries deserialized with Gson. fromJson builds and returns a new
 * instance and leaves the receiver unchanged, so callers have to use its return value.
 */
package com.lanrovan.sdk.billbase.vo;

import android.support.annotation.Keep;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@Keep
public class BLImportBanner implements JsonDeserializable<BLImportBanner> {

	private ArrayList<BLBannerInfo> bannerlist;

	public ArrayList<BLBannerInfo> getBannerlist() {
		return bannerlist;
	}

	public void setBannerlist(ArrayList<BLBannerInfo> bannerlist) {
		this.bannerlist = bannerlist;
	}

	public BLImportBanner(){

	}

	public BLImportBanner(ArrayList<BLBannerInfo> banners) {
		bannerlist = banners;
	}


	@Override
	public BLImportBanner fromJson(String json) {
		// The JSON must be a bare array of banner objects, not an object with a bannerlist key;
		// the anonymous TypeToken keeps the element type so Gson builds BLBannerInfo objects.
		ArrayList<BLBannerInfo> bannerlist = new Gson().fromJson(json,new TypeToken<ArrayList<BLBannerInfo>>() {}.getType());
		return new BLImportBanner(bannerlist);
	}

}
