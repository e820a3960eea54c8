package com.jalvotra.financessdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fund a buy link of the finance pages names: name, code, buy action and the link's type,
 * level, purchase, share (chas) and category (tpcn) codes, handed to the fund-trading page.
 */
public class FundData implements Parcelable {
    private String fundName;
    private String fundCode;
    private String buyAction;
    private String chas;
    private String tpcn;
    private int fundType;
    private int level;
    private int purc;

    public FundData() {
    }

    protected FundData(Parcel in) {
        fundName = in.readString();
        fundCode = in.readString();
        buyAction = in.readString();
        chas = in.readString();
        tpcn = in.readString();
        fundType = in.readInt();
        level = in.readInt();
        purc = in.readInt();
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

    public void setBuyAction(String buyAction) {
        this.buyAction = buyAction;
    }

    public void setChas(String chas) {
        this.chas = chas;
    }

    public void setTpcn(String tpcn) {
        this.tpcn = tpcn;
    }

    public String getFundType() {
        return String.valueOf(fundType);
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPurc(int purc) {
        this.purc = purc;
    }

    /** The share class: the link's chas code. */
    public String getShareType() {
        return chas;
    }

    /** The risk level: the link's leve code. */
    public String getRiskLevel() {
        return String.valueOf(level);
    }

    /** The category: the link's tpcn code. */
    public String getFundCategory() {
        return tpcn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fundName);
        dest.writeString(fundCode);
        dest.writeString(buyAction);
        dest.writeString(chas);
        dest.writeString(tpcn);
        dest.writeInt(fundType);
        dest.writeInt(level);
        dest.writeInt(purc);
    }

    public static final Creator<FundData> CREATOR = new Creator<FundData>() {
        @Override
        public FundData createFromParcel(Parcel in) {
            return new FundData(in);
        }

        @Override
        public FundData[] newArray(int size) {
            return new FundData[size];
        }
    };
}
