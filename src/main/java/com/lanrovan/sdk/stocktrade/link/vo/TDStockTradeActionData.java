/*
 * Carries an action string, an int type and a TDStockData between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because the constructor reads values back in the order they were written.
 */
package com.lanrovan.sdk.stocktrade.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrovan.lib.link.vo.TDStockData;

public class TDStockTradeActionData implements Parcelable {

    public String action;
    public int type;
    public TDStockData stockData;

    public TDStockTradeActionData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeInt(this.type);
        // The nested TDStockData is written with the same flags. A null stockData is written and
        // later read back as null.
        dest.writeParcelable(this.stockData, flags);
    }

    protected TDStockTradeActionData( Parcel in ) {
        this.action = in.readString();
        this.type = in.readInt();
        // TDStockData's own class loader is passed so its CREATOR can be found when the parcel is
        // read.
        this.stockData = in.readParcelable(TDStockData.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<TDStockTradeActionData> CREATOR = new Creator<TDStockTradeActionData>() {
        @Override
        public TDStockTradeActionData createFromParcel( Parcel source ) {
            return new TDStockTradeActionData(source);
        }

        @Override
        public TDStockTradeActionData[] newArray( int size ) {
            return new TDStockTradeActionData[ size ];
        }
    };
}
