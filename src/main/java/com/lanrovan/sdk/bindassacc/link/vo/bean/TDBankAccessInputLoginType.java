package com.lanrovan.sdk.bindassacc.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One login type of a bank access (see BACNbkAccessInputLoginType), as handed between bind
 * screens.
 */
public class TDBankAccessInputLoginType implements Parcelable {
    public long bankId;
    public String accessName;
    public int type;
    public String accTitle;
    public String pwdTitle;

    public TDBankAccessInputLoginType() {
    }

    protected TDBankAccessInputLoginType(Parcel in) {
        bankId = in.readLong();
        accessName = in.readString();
        type = in.readInt();
        accTitle = in.readString();
        pwdTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bankId);
        dest.writeString(accessName);
        dest.writeInt(type);
        dest.writeString(accTitle);
        dest.writeString(pwdTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TDBankAccessInputLoginType> CREATOR = new Parcelable.Creator<TDBankAccessInputLoginType>() {
        @Override
        public TDBankAccessInputLoginType createFromParcel(Parcel source) {
            return new TDBankAccessInputLoginType(source);
        }

        @Override
        public TDBankAccessInputLoginType[] newArray(int size) {
            return new TDBankAccessInputLoginType[size];
        }
    };
}
