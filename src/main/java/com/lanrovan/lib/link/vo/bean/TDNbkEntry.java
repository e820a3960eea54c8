package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved online-bank login (entry) that a bind screen updates.
 */
public class TDNbkEntry implements Parcelable {
    public long entryId;
    public String entryName;

    public TDNbkEntry() {
    }

    protected TDNbkEntry(Parcel in) {
        entryId = in.readLong();
        entryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(entryId);
        dest.writeString(entryName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDNbkEntry> CREATOR = new Parcelable.Creator<TDNbkEntry>() {
        @Override
        public TDNbkEntry createFromParcel(Parcel source) {
            return new TDNbkEntry(source);
        }

        @Override
        public TDNbkEntry[] newArray(int size) {
            return new TDNbkEntry[size];
        }
    };
}
