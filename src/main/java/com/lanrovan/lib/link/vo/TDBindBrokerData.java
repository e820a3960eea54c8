package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrovan.lib.link.vo.bean.TDBroker;

/**
 * What the broker-bind page is opened with.
 */
public class TDBindBrokerData implements Parcelable {
    public boolean needResult;
    public Boolean autoBind;
    public TDBroker broker;
    public long brokerId;

    public TDBindBrokerData() {
    }

    protected TDBindBrokerData(Parcel in) {
        needResult = in.readByte() != 0;
        autoBind = (Boolean) in.readValue(Boolean.class.getClassLoader());
        broker = in.readParcelable(TDBroker.class.getClassLoader());
        brokerId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(needResult ? (byte) 1 : (byte) 0);
        dest.writeValue(autoBind);
        dest.writeParcelable(broker, flags);
        dest.writeLong(brokerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDBindBrokerData> CREATOR = new Parcelable.Creator<TDBindBrokerData>() {
        @Override
        public TDBindBrokerData createFromParcel(Parcel source) {
            return new TDBindBrokerData(source);
        }

        @Override
        public TDBindBrokerData[] newArray(int size) {
            return new TDBindBrokerData[size];
        }
    };
}
