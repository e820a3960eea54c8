package com.jalvotra.creditcard.bank;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Starts a search for the bank name around the point within the map's radius; the found list starts empty. */
public class SearchRunnable implements Runnable {

	private final NearBankMap nearBankMap;
	private final GeoPoint point;

	public SearchRunnable(NearBankMap nearBankMap, GeoPoint point) {
		this.nearBankMap = nearBankMap;
		this.point = point;
	}

	@Override
	public void run() {
		if (nearBankMap.poiList == null) {
			nearBankMap.poiList = new java.util.ArrayList();
		}
		nearBankMap.poiList.clear();
		nearBankMap.search.poiSearchNearBy(nearBankMap.bankName, point, nearBankMap.searchRadius);
	}
}
