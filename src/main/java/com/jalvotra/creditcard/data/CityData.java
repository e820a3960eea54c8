package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Province;

/** The provinces and their cities (the app's province list, cg_provinces), one province's cities at a time. */
public class CityData {
    private ArrayList<Province> provinces;
    private ArrayList<String> cities;

    public void setProvince() {
        String[] entries = AppLogger.getAppContext().getResources().getStringArray(R.array.cg_provinces);
        provinces = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            provinces.add(new Province(i, entries[i]));
        }
    }

    public ArrayList<Province> getProvince() {
        return provinces;
    }

    /** Picks the province whose cities getCity gives. */
    public void setCity(int code) {
        cities = new ArrayList<>(Arrays.asList(provinces.get(code).getCities()));
    }

    public ArrayList<String> getCity() {
        return cities;
    }
}
