package com.lanrovan.lib.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A broker as handed from one bind screen to the next.
 */
public class TDBroker implements Parcelable {
    public long id;
    public String name;
    public String iconUrl;

    public TDBroker() {
    }

    protected TDBroker(Parcel in) {
        id = in.readLong();
        name = in.readString();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDBroker> CREATOR = new Parcelable.Creator<TDBroker>() {
        @Override
        public TDBroker createFromParcel(Parcel source) {
            return new TDBroker(source);
        }

        @Override
        public TDBroker[] newArray(int size) {
            return new TDBroker[size];
        }
    };
}
