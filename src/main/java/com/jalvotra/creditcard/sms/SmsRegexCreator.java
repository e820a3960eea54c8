package com.jalvotra.creditcard.sms;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a SmsRegexGenerator from a parcel (it has no state). */
class SmsRegexCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new SmsRegexGenerator(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new SmsRegexGenerator[size];
    }
}
