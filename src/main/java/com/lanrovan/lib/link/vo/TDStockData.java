package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the stock detail page is opened with: the stock's name, code, market and inner market code.
 */
public class TDStockData implements Parcelable {
    public String name;
    public String code;
    public String market;
    public String imc;

    public TDStockData() {
    }

    protected TDStockData(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        imc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(imc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDStockData> CREATOR = new Parcelable.Creator<TDStockData>() {
        @Override
        public TDStockData createFromParcel(Parcel source) {
            return new TDStockData(source);
        }

        @Override
        public TDStockData[] newArray(int size) {
            return new TDStockData[size];
        }
    };
}
