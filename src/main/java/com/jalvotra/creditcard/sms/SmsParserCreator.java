package com.jalvotra.creditcard.sms;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a SmsParserHandler from a parcel (it has no state). */
class SmsParserCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new SmsParserHandler(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new SmsParserHandler[size];
    }
}
