package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way to sign into a bank (card number, user name, ...), as handed between bind screens.
 */
public class TDNbkBankLoginInfo implements Parcelable {
    public int loginType;
    public String name;

    public TDNbkBankLoginInfo() {
    }

    protected TDNbkBankLoginInfo(Parcel in) {
        loginType = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loginType);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDNbkBankLoginInfo> CREATOR = new Parcelable.Creator<TDNbkBankLoginInfo>() {
        @Override
        public TDNbkBankLoginInfo createFromParcel(Parcel source) {
            return new TDNbkBankLoginInfo(source);
        }

        @Override
        public TDNbkBankLoginInfo[] newArray(int size) {
            return new TDNbkBankLoginInfo[size];
        }
    };
}
