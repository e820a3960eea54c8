package com.jalvotra.creditcard.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a quick-pay repayment is filled in with, page by page: amount (cents), credit and debit
 * card numbers, the city the user is in and the credit card's city, name, id card and phone.
 */
public class UnionPayData implements Parcelable {
    private long amount;
    private String creditNo = "";
    private String debitNo = "";
    private String city = "";
    private String creditCity = "";
    private String name = "";
    private String idCard = "";
    private String phone = "";

    public UnionPayData() {
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public String getDebitNo() {
        return debitNo;
    }

    public void setDebitNo(String debitNo) {
        this.debitNo = debitNo;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreditCity() {
        return creditCity;
    }

    public void setCreditCity(String creditCity) {
        this.creditCity = creditCity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(amount);
        out.writeStringArray(new String[] { creditNo, debitNo, city, creditCity, name, idCard, phone });
    }

    public static final Creator<UnionPayData> CREATOR = new Creator<UnionPayData>() {
        @Override
        public UnionPayData createFromParcel(Parcel in) {
            UnionPayData d = new UnionPayData();
            d.amount = in.readLong();
            String[] s = in.createStringArray();
            d.creditNo = s[0];
            d.debitNo = s[1];
            d.city = s[2];
            d.creditCity = s[3];
            d.name = s[4];
            d.idCard = s[5];
            d.phone = s[6];
            return d;
        }

        @Override
        public UnionPayData[] newArray(int size) {
            return new UnionPayData[size];
        }
    };
}
