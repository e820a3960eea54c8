/*
 * Hosts a fund trading fragment for either purchase (type 1) or redemption (type 2), chosen by the
 * type extra. onCreate reads the type and finishes with an error toast when it is missing or not
 * positive. Otherwise it builds the matching bundle from the extra_fund parcelable and passes it
 * to a fragment that has a data bridge and slide animations. Any exception while building or
 * committing shows an error toast and finishes the activity. When another activity returns, the
 * fragment is rebuilt if the user is still logged in; otherwise the screen closes as cancelled.
 */
package com.jalvotra.financessdk.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AnimationUtils;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.data.FundData;
import com.jalvotra.financessdk.data.FundTradeData;
import com.shumi.sdk.ShumiSdkFundTradingFunction;
import com.shumi.sdk.business.ShumiSdkFundTradingHelper;
import com.shumi.sdk.data.param.trade.general.ShumiSdkPurchaseFundParam;
import com.shumi.sdk.data.param.trade.general.ShumiSdkRedeemParam;
import com.shumi.sdk.fragment.ShumiSdkFundTradingFragment;

import unnamed.AppManager;
import unnamed.FundDataBridge;
import unnamed.UserPreferences;

public class FundTradingActivity extends FragmentActivity {

    /**
     * -1 means not read yet or invalid; only positive values reach showTradingFragment.
     */
    private int tradeType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fin_sdk_fund_trade);

        readTradeType();

        // This check is needed because finish() in readTradeType does not stop onCreate from
        // continuing.
        if (tradeType > 0) {
            showTradingFragment();
        }
    }

    private void readTradeType() {
        Intent intent = getIntent();
        tradeType = intent.getIntExtra("type", -1);
        if (tradeType <= 0) {
            AppManager.getToaster().show(getString(R.string.fin_sdk_txtParamError));
            finish();
        }
    }

    private void showTradingFragment() {
        try {
            // A positive value other than 1 or 2 adds no fragment but still reaches the preference
            // write below.
            switch (tradeType) {
                case 1:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content, createTradingFragment(buildPurchaseBundle()))
                            .commit();
                    break;
                case 2:
                    //create fragment for redeem and add to activity.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.content, createTradingFragment(buildRedeemBundle()))
                            .commit();
                    break;
            }
            // Resets user_person_temp_auth to false each time a fragment is shown, using a
            // synchronous commit.
            new UserPreferences(this).edit().putBoolean("user_person_temp_auth", false).commit();
        } catch (Exception e) {
            AppManager.getToaster().show(getString(R.string.fin_sdk_shumiError));
            finish();
        }
    }
    
    protected ShumiSdkFundTradingFragment createTradingFragment(Bundle args) {
        // Creates the FundTradingFragment subclass but returns it as the SDK base type.
        ShumiSdkFundTradingFragment fragment = new FundTradingFragment();
        fragment.setDataBridge(new FundDataBridge(this));
        fragment.setPageAnimation(AnimationUtils.loadAnimation(this, R.anim.fin_sdk_slide_right_in),
                AnimationUtils.loadAnimation(this, R.anim.fin_sdk_slide_right_out));
        fragment.setArguments(args);
        return fragment;
    }
    
    public Bundle buildPurchaseBundle() throws Exception {
        FundData fund = getIntent().getParcelableExtra("extra_fund");
        if (fund == null) {
            throw new NullPointerException(getString(R.string.fin_sdk_txtParamError));
        }

        Bundle bundle = new Bundle();
        ShumiSdkPurchaseFundParam purchaseParam = new ShumiSdkPurchaseFundParam();

        purchaseParam.setParam(fund.getFundCode(), fund.getFundName(), fund.getFundType(),
                String.valueOf(fund.getShareType()), fund.getRiskLevel(), fund.getFundCategory());
        ShumiSdkFundTradingHelper.setupTradingBundle(bundle, ShumiSdkFundTradingFunction.Purchase, purchaseParam);
        return bundle;
    }

    public Bundle buildRedeemBundle() throws Exception {
        // Uses the same extra key as the purchase path, but here it must hold a FundTradeData; the
        // type extra decides which one is expected.
        FundTradeData fundTradeData = getIntent().getParcelableExtra("extra_fund");
        if (fundTradeData == null) {
            throw new NullPointerException(getString(R.string.fin_sdk_txtParamError));
        }

        Bundle bundle = new Bundle();
        ShumiSdkRedeemParam redeemParam = new ShumiSdkRedeemParam();
        redeemParam.setParam(
                fundTradeData.getFundCode(),
                fundTradeData.getFundName(),
                fundTradeData.getTradeAccount(),
                fundTradeData.getShareType(),
                Double.valueOf(fundTradeData.getUsableShares()),
                fundTradeData.getBankName(),
                fundTradeData.getBankAccount());
        // isQuickRedeem chooses the redemption kind; for example, false gives NormalRedeem.
        final ShumiSdkFundTradingFunction function = fundTradeData.isQuickRedeem()
                ? ShumiSdkFundTradingFunction.QuickRedeem : ShumiSdkFundTradingFunction.NormalRedeem;
        ShumiSdkFundTradingHelper.setupTradingBundle(bundle, function, redeemParam);
        return bundle;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The request and result codes are ignored; only the login state decides what happens.
        if (!AppManager.getAccountManager().isLoggedIn()) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // Replaces the current fragment with a new one built from the same intent extras.
            showTradingFragment();
        }
    }

}
