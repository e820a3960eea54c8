package com.jalvotra.creditcard.bank;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;

/**
 * One marker of the near-bank map: the user's place or a found bank/ATM point with its marker
 * image.
 */
public class MarkerOverlay extends Overlay {

	private final NearBankMap nearBankMap;
	private LocationData data;
	private Drawable marker;
	private PoiData poiData;

	public MarkerOverlay(NearBankMap nearBankMap, MapView mapView) {
		this.nearBankMap = nearBankMap;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setPoiData(PoiData poiData) {
		this.poiData = poiData;
	}
}
