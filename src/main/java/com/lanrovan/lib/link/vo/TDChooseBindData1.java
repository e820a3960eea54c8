package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the newer choose-account page is opened with: the account type (1 platforms, 2 banks, 3 brokers) and the request key passed on.
 */
public class TDChooseBindData1 implements Parcelable {
    public int type;
    public String additionalRequestKey;

    public TDChooseBindData1() {
    }

    protected TDChooseBindData1(Parcel in) {
        type = in.readInt();
        additionalRequestKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(additionalRequestKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDChooseBindData1> CREATOR = new Parcelable.Creator<TDChooseBindData1>() {
        @Override
        public TDChooseBindData1 createFromParcel(Parcel source) {
            return new TDChooseBindData1(source);
        }

        @Override
        public TDChooseBindData1[] newArray(int size) {
            return new TDChooseBindData1[size];
        }
    };
}
