package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank as handed from one bind screen to the next. Subclasses write their own fields after
 * these.
 */
public class TDNbkBank implements Parcelable {
    public long bankId;
    public String name;
    public String iconUrl;
    public boolean supportNotOutBill;

    public TDNbkBank() {
    }

    protected TDNbkBank(Parcel in) {
        bankId = in.readLong();
        name = in.readString();
        iconUrl = in.readString();
        supportNotOutBill = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bankId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeByte(supportNotOutBill ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDNbkBank> CREATOR = new Parcelable.Creator<TDNbkBank>() {
        @Override
        public TDNbkBank createFromParcel(Parcel source) {
            return new TDNbkBank(source);
        }

        @Override
        public TDNbkBank[] newArray(int size) {
            return new TDNbkBank[size];
        }
    };
}
