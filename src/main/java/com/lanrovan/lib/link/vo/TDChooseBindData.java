package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the choose-account page is opened with: its first tab, which sections show, and whether it returns a result.
 */
public class TDChooseBindData implements Parcelable {
    public Integer tab;
    public Boolean needResult;
    public boolean onlyBank;
    public boolean onlyBroker;
    public boolean showEmail;
    public boolean showProvidentFund;
    public boolean securityHint;
    public String source;

    public TDChooseBindData() {
    }

    protected TDChooseBindData(Parcel in) {
        tab = (Integer) in.readValue(Integer.class.getClassLoader());
        needResult = (Boolean) in.readValue(Boolean.class.getClassLoader());
        onlyBank = in.readByte() != 0;
        onlyBroker = in.readByte() != 0;
        showEmail = in.readByte() != 0;
        showProvidentFund = in.readByte() != 0;
        securityHint = in.readByte() != 0;
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tab);
        dest.writeValue(needResult);
        dest.writeByte(onlyBank ? (byte) 1 : (byte) 0);
        dest.writeByte(onlyBroker ? (byte) 1 : (byte) 0);
        dest.writeByte(showEmail ? (byte) 1 : (byte) 0);
        dest.writeByte(showProvidentFund ? (byte) 1 : (byte) 0);
        dest.writeByte(securityHint ? (byte) 1 : (byte) 0);
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDChooseBindData> CREATOR = new Parcelable.Creator<TDChooseBindData>() {
        @Override
        public TDChooseBindData createFromParcel(Parcel source) {
            return new TDChooseBindData(source);
        }

        @Override
        public TDChooseBindData[] newArray(int size) {
            return new TDChooseBindData[size];
        }
    };
}
