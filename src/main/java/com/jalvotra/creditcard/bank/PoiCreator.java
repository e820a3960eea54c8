package com.jalvotra.creditcard.bank;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a PoiData from a parcel. */
class PoiCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new PoiData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new PoiData[size];
    }
}
