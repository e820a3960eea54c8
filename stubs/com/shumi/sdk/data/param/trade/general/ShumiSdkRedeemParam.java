// Stand-in for the Shumi fund-trading SDK (not served): what a redemption is for.
package com.shumi.sdk.data.param.trade.general;

import java.io.Serializable;

public class ShumiSdkRedeemParam implements Serializable {

    public String fundCode;
    public String fundName;
    public String tradeAccount;
    public String shareType;
    public Double usableShares;
    public String bankName;
    public String bankAccount;

    public void setParam(String fundCode, String fundName, String tradeAccount, String shareType, Double usableShares,
            String bankName, String bankAccount) {
        this.fundCode = fundCode;
        this.fundName = fundName;
        this.tradeAccount = tradeAccount;
        this.shareType = shareType;
        this.usableShares = usableShares;
        this.bankName = bankName;
        this.bankAccount = bankAccount;
    }
}
