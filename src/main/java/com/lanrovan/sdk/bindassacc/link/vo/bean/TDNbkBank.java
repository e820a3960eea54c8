/*
 * Extends the library's bank bean with a list of access entries and keeps that list across Parcel
 * round trips. The parent writes and reads its own fields first and this class appends accessList
 * afterwards, so the Parcel constructor has to read in the same order that writeToParcel writes.
 */
package com.lanrovan.sdk.bindassacc.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TDNbkBank extends com.lanrovan.lib.link.vo.bean.TDNbkBank {

    public List<TDNbkBankAccess> accessList;

    public TDNbkBank() {
    }

    protected TDNbkBank(Parcel in) {
        super(in);
        accessList = in.createTypedArrayList(TDNbkBankAccess.CREATOR);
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(accessList);
    }
}
