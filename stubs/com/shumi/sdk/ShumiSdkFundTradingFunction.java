// Stand-in for the Shumi fund-trading SDK (not served): the trading pages it offers.
package com.shumi.sdk;

public enum ShumiSdkFundTradingFunction {
    Purchase, QuickRedeem, NormalRedeem
}
