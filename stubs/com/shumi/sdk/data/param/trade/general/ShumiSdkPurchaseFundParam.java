// Stand-in for the Shumi fund-trading SDK (not served): what a fund purchase is for.
package com.shumi.sdk.data.param.trade.general;

import java.io.Serializable;

public class ShumiSdkPurchaseFundParam implements Serializable {

    public String fundCode;
    public String fundName;
    public String fundType;
    public String shareType;
    public String riskLevel;
    public String fundCategory;

    public void setParam(String fundCode, String fundName, String fundType, String shareType, String riskLevel,
            String fundCategory) {
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.fundType = fundType;
        this.shareType = shareType;
        this.riskLevel = riskLevel;
        this.fundCategory = fundCategory;
    }
}
