package com.jalvotra.creditcard.bank;

import android.location.Location;
import android.location.LocationListener;

import com.baidu.mapapi.map.LocationData;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Takes the device's fixes for the near-bank map: each fix moves the map there and searches
 * around it. Before the first fix the map's center stands for the place.
 */
public class LocationSource implements LocationListener {

	private final NearBankMap nearBankMap;
	private LocationData data;

	public LocationSource(NearBankMap nearBankMap) {
		this.nearBankMap = nearBankMap;
	}

	public LocationData getLocationData() {
		if (data == null) {
			GeoPoint center = nearBankMap.mapView.getMapCenter();
			LocationData atCenter = new LocationData();
			atCenter.latitude = center.getLatitudeE6() / 1e6;
			atCenter.longitude = center.getLongitudeE6() / 1e6;
			return atCenter;
		}
		return data;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (nearBankMap.mapView == null) {
			return;
		}
		data = new LocationData();
		data.latitude = location.getLatitude();
		data.longitude = location.getLongitude();
		data.accuracy = location.getAccuracy();
		nearBankMap.updateLocation(data);
		nearBankMap.searchAtLocation();
	}
}
