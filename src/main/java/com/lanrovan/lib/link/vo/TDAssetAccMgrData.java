package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the bound-accounts page is opened with: which kinds of account it hides.
 */
public class TDAssetAccMgrData implements Parcelable {
    public boolean hideBrokerAccounts;
    public boolean hideNbkAccounts;

    public TDAssetAccMgrData() {
    }

    protected TDAssetAccMgrData(Parcel in) {
        hideBrokerAccounts = in.readByte() != 0;
        hideNbkAccounts = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(hideBrokerAccounts ? (byte) 1 : (byte) 0);
        dest.writeByte(hideNbkAccounts ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDAssetAccMgrData> CREATOR = new Parcelable.Creator<TDAssetAccMgrData>() {
        @Override
        public TDAssetAccMgrData createFromParcel(Parcel source) {
            return new TDAssetAccMgrData(source);
        }

        @Override
        public TDAssetAccMgrData[] newArray(int size) {
            return new TDAssetAccMgrData[size];
        }
    };
}
