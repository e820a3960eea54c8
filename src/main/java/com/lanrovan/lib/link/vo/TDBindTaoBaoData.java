package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the shopping-account bind page is opened with; an update refreshes an existing binding.
 */
public class TDBindTaoBaoData implements Parcelable {
    public boolean needResult;
    public String source;
    public Boolean autoBind;
    public String additionalRequestKey;
    public boolean isUpdate;
    public String accountName;
    public boolean openPwdLayer;

    public TDBindTaoBaoData() {
    }

    protected TDBindTaoBaoData(Parcel in) {
        needResult = in.readByte() != 0;
        source = in.readString();
        autoBind = (Boolean) in.readValue(Boolean.class.getClassLoader());
        additionalRequestKey = in.readString();
        isUpdate = in.readByte() != 0;
        accountName = in.readString();
        openPwdLayer = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(needResult ? (byte) 1 : (byte) 0);
        dest.writeString(source);
        dest.writeValue(autoBind);
        dest.writeString(additionalRequestKey);
        dest.writeByte(isUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(accountName);
        dest.writeByte(openPwdLayer ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDBindTaoBaoData> CREATOR = new Parcelable.Creator<TDBindTaoBaoData>() {
        @Override
        public TDBindTaoBaoData createFromParcel(Parcel source) {
            return new TDBindTaoBaoData(source);
        }

        @Override
        public TDBindTaoBaoData[] newArray(int size) {
            return new TDBindTaoBaoData[size];
        }
    };
}
