package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/**
 * The map page's location: asks the device's location service for one fix whenever requested and
 * hands it to the registered listener (the last known fix first, when there is one). Without the
 * location permission no fix comes.
 */
public class LocationHelper {

	private final LocationManager manager;
	private LocationSource listener;

	public LocationHelper(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerListener(LocationSource listener) {
		this.listener = listener;
		requestLocation();
	}

	public void unregisterListener(LocationSource listener) {
		manager.removeUpdates(listener);
		this.listener = null;
	}

	public void requestLocation() {
		if (listener == null) {
			return;
		}
		try {
			List<String> providers = manager.getProviders(true);
			if (providers.isEmpty()) {
				return;
			}
			String provider = providers.contains(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : providers.get(0);
			Location last = manager.getLastKnownLocation(provider);
			if (last != null) {
				listener.onLocationChanged(last);
			}
			manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
		} catch (SecurityException e) {
			// no location permission: no fix
		}
	}
}
