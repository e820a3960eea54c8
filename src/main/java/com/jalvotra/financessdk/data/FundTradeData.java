package com.jalvotra.financessdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A holding a redeem link of the finance pages names: fund, usable shares, the bank account the
 * money goes to, the trade account and whether the quick redeem (mode) applies.
 */
public class FundTradeData implements Parcelable {
    private String fundName;
    private String fundCode;
    private float usableRemainShare;
    private String bankAccount;
    private String bankName;
    private boolean mode;
    private String tradeAccount;
    private String shareType;

    public FundTradeData() {
    }

    protected FundTradeData(Parcel in) {
        fundName = in.readString();
        fundCode = in.readString();
        usableRemainShare = in.readFloat();
        bankAccount = in.readString();
        bankName = in.readString();
        mode = in.readInt() != 0;
        tradeAccount = in.readString();
        shareType = in.readString();
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public float getUsableShares() {
        return usableRemainShare;
    }

    public void setUsableRemainShare(float usableRemainShare) {
        this.usableRemainShare = usableRemainShare;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isQuickRedeem() {
        return mode;
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }

    public String getTradeAccount() {
        return tradeAccount;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public String getShareType() {
        return shareType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundName);
        dest.writeString(fundCode);
        dest.writeFloat(usableRemainShare);
        dest.writeString(bankAccount);
        dest.writeString(bankName);
        dest.writeInt(mode ? 1 : 0);
        dest.writeString(tradeAccount);
        dest.writeString(shareType);
    }

    public static final Creator<FundTradeData> CREATOR = new Creator<FundTradeData>() {
        @Override
        public FundTradeData createFromParcel(Parcel in) {
            return new FundTradeData(in);
        }

        @Override
        public FundTradeData[] newArray(int size) {
            return new FundTradeData[size];
        }
    };
}
