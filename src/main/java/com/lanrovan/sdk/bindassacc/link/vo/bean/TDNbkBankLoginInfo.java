/*
 * Adds a login hint string to the library's bank login info bean and keeps it through parceling.
 * The parent's fields come first in both directions and loginHint is appended last, so the Parcel
 * constructor and writeToParcel must stay in step.
 */
package com.lanrovan.sdk.bindassacc.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TDNbkBankLoginInfo extends com.lanrovan.lib.link.vo.bean.TDNbkBankLoginInfo {

    public String loginHint;

    public TDNbkBankLoginInfo() {
    }

    protected TDNbkBankLoginInfo(Parcel in) {
        super(in);
        loginHint = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(loginHint);
    }
}
