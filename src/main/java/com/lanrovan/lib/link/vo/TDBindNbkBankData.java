package com.lanrovan.lib.link.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.lib.link.vo.bean.TDNbkEntry;

/**
 * What the online-bank login screen is opened with ("_eKLinkData_"): the bank, the saved entry
 * to update, and how the result goes back.
 */
public class TDBindNbkBankData implements Parcelable {
    public boolean needResult;
    public long bankId;
    public TDNbkBank bank;
    public TDNbkEntry entry;
    public Boolean autoBind;
    public String additionalRequestKey;
    public String source;
    public boolean isUpdate;

    public TDBindNbkBankData() {
    }

    protected TDBindNbkBankData(Parcel in) {
        needResult = in.readByte() != 0;
        bankId = in.readLong();
        bank = in.readParcelable(TDNbkBank.class.getClassLoader());
        entry = in.readParcelable(TDNbkEntry.class.getClassLoader());
        autoBind = (Boolean) in.readValue(Boolean.class.getClassLoader());
        additionalRequestKey = in.readString();
        source = in.readString();
        isUpdate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(needResult ? (byte) 1 : (byte) 0);
        dest.writeLong(bankId);
        dest.writeParcelable(bank, flags);
        dest.writeParcelable(entry, flags);
        dest.writeValue(autoBind);
        dest.writeString(additionalRequestKey);
        dest.writeString(source);
        dest.writeByte(isUpdate ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDBindNbkBankData> CREATOR = new Parcelable.Creator<TDBindNbkBankData>() {
        @Override
        public TDBindNbkBankData createFromParcel(Parcel source) {
            return new TDBindNbkBankData(source);
        }

        @Override
        public TDBindNbkBankData[] newArray(int size) {
            return new TDBindNbkBankData[size];
        }
    };
}
