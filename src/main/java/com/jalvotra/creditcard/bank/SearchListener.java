package com.jalvotra.creditcard.bank;

import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;

/** Hands the map search's answers to the near-bank map: places page by page, and the route. */
public class SearchListener implements MKSearchListener {

	private NearBankMap nearBankMap;

	public void setNearBankMap(NearBankMap nearBankMap) {
		this.nearBankMap = nearBankMap;
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int error) {
		if (error != 0 || result == null) {
			AppLogger.getInstance().showMessage(nearBankMap.getContext().getString(R.string.noBankPrompt));
			return;
		}
		nearBankMap.handlePoiResult(result);
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
		nearBankMap.showRoute(result);
	}
}
