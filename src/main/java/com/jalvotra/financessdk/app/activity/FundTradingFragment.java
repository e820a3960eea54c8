package com.jalvotra.financessdk.app.activity;

import com.shumi.sdk.fragment.ShumiSdkFundTradingFragment;

/** The fund-trading SDK's trading page as the finance pages host it. */
public class FundTradingFragment extends ShumiSdkFundTradingFragment {
}
