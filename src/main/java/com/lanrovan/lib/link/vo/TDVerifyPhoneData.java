package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the verify-phone page is opened with: whether a phone is bound, and which.
 */
public class TDVerifyPhoneData implements Parcelable {
    public boolean isBind;
    public String phone;

    public TDVerifyPhoneData() {
    }

    protected TDVerifyPhoneData(Parcel in) {
        isBind = in.readByte() != 0;
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(isBind ? (byte) 1 : (byte) 0);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDVerifyPhoneData> CREATOR = new Parcelable.Creator<TDVerifyPhoneData>() {
        @Override
        public TDVerifyPhoneData createFromParcel(Parcel source) {
            return new TDVerifyPhoneData(source);
        }

        @Override
        public TDVerifyPhoneData[] newArray(int size) {
            return new TDVerifyPhoneData[size];
        }
    };
}
