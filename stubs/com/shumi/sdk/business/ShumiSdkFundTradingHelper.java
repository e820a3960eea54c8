// Stand-in for the Shumi fund-trading SDK (not served): puts the trading page and its parameters into the fragment's arguments.
package com.shumi.sdk.business;

import android.os.Bundle;

import com.shumi.sdk.ShumiSdkFundTradingFunction;

import java.io.Serializable;

public class ShumiSdkFundTradingHelper {

    public static void setupTradingBundle(Bundle bundle, ShumiSdkFundTradingFunction function, Serializable param) {
        bundle.putString("function", function.name());
        bundle.putSerializable("param", param);
    }
}
