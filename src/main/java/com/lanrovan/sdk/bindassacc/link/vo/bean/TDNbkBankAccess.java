/*
 * Describes one bank access entry, with its id, name, code, two flags, description, icon URL and
 * login types, as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, because a Parcel is read back in sequence with no field names. Adding or
 * reordering a field means changing both methods.
 */
package com.lanrovan.sdk.bindassacc.link.vo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TDNbkBankAccess implements Parcelable {

    public long accessId;
    public String name;
    public String code;
    public boolean enabled;
    public boolean needCaptcha;
    public String description;
    public String iconUrl;
    public List<TDBankAccessInputLoginType> loginTypes;

    public TDNbkBankAccess() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.accessId);
        dest.writeString(this.name);
        dest.writeString(this.code);
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needCaptcha ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        // For a null list, writeTypedList writes a marker that makes createTypedArrayList return
        // null rather than an empty list.
        dest.writeTypedList(loginTypes);
    }

    protected TDNbkBankAccess(Parcel in) {
        this.accessId = in.readLong();
        this.name = in.readString();
        this.code = in.readString();
        this.enabled = in.readByte() != 0;
        this.needCaptcha = in.readByte() != 0;
        this.description = in.readString();
        this.iconUrl = in.readString();
        loginTypes = in.createTypedArrayList(TDBankAccessInputLoginType.CREATOR);
    }

    public static final Parcelable.Creator<TDNbkBankAccess> CREATOR = new Parcelable
            .Creator<TDNbkBankAccess>() {
        @Override
        public TDNbkBankAccess createFromParcel(Parcel source) {
            return new TDNbkBankAccess(source);
        }

        @Override
        public TDNbkBankAccess[] newArray(int size) {
            return new TDNbkBankAccess[size];
        }
    };
}
