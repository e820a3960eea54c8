package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;

import org.json.JSONObject;

/** Card numbers are shown in groups of four as they are typed ("6225 8800 1122 3344"). */
class CardNoWatcher implements TextWatcher {
    private final EditText edit;

    CardNoWatcher(EditText edit) {
        this.edit = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            edit.removeTextChangedListener(this);
            edit.setText(grouped);
            edit.setSelection(grouped.length());
            edit.addTextChangedListener(this);
        }
    }
}

/** Where the device was last located (the platform's location providers), handed to the callback. */
class LocationProvider {
    private final Context context;

    LocationProvider(Context context) {
        this.context = context;
    }

    void requestLocation(LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return; // no location permission: the city is chosen by hand
        }
        if (best != null) {
            LocationData data = new LocationData();
            data.latitude = best.getLatitude();
            data.longitude = best.getLongitude();
            data.accuracy = best.getAccuracy();
            callback.onLocation(data);
        }
    }
}

class LocationCallback {
    private final NewUnionPayStep1 page;

    LocationCallback(NewUnionPayStep1 page) {
        this.page = page;
    }

    void onLocation(LocationData data) {
        page.onLocationReceived(data);
    }
}

/** The city of the located point ("province,city") becomes the repayment's city. */
class GeocodeListener implements MKSearchListener {
    private final NewUnionPayStep1 page;

    GeocodeListener(NewUnionPayStep1 page) {
        this.page = page;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int error) {
        if (error == 0 && result != null && result.addressComponents != null) {
            page.saveCity(result.addressComponents.province + "," + result.addressComponents.city);
        }
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }
}

/** Card query of a new repayment: the city chooser (banks that need it) or step 2 with the bank. */
class NextStepCallback extends PayAnswer {
    private final NewUnionPayStep1 page;
    private final View button;

    NextStepCallback(NewUnionPayStep1 page, View button) {
        this.page = page;
        this.button = button;
    }

    @Override
    public void onSuccess(Object result) {
        done(page.progressBar, button);
        JSONObject card = (JSONObject) result;
        page.onCheckResult(card.optBoolean("needCity"), card.optString("bankName"));
    }

    @Override
    public void onFailed(String error) {
        done(page.progressBar, button);
        super.onFailed(error);
    }
}

