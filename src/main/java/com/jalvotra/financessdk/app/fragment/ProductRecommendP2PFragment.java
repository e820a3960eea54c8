package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotra.financessdk.R;

/**
 * Top-product card for tradeType 4, with two states chosen by isOnSale(product).
 */
public class ProductRecommendP2PFragment extends BaseTopProductFragment
{
    private CountDownTimer countDownTimer;

    public void onViewCreated(View paramView, Bundle paramBundle)
    {
        super.onViewCreated(paramView, paramBundle);
        bindViews();
    }

    /**
     * Also called again by the countdown timer's onFinish, so it must cope with being re-run on an
     * already bound view.
     */
    final void bindViews()
    {
        ((TextView)findViewById(R.id.tvProductValue)).setText(String.format("%s%%", new Object[] { this.product.exceptYear }));
        // 8 is View.GONE and 0 is View.VISIBLE. The description rows and the countdown rows are
        // always in opposite states.
        findViewById(R.id.llDescriptValue).setVisibility(isOnSale(this.product) ? 8 : 0);
        findViewById(R.id.llDescript).setVisibility(isOnSale(this.product) ? 8 : 0);
        findViewById(R.id.llCountDown).setVisibility(isOnSale(this.product) ? 0 : 8);
        findViewById(R.id.tvShootTheCountdown).setVisibility(isOnSale(this.product) ? 0 : 8);
        // In this state the card shows the countdown and a view-detail button. None of the detail
        // fields below are bound.
        if (isOnSale(this.product))
        {
            startCountDown();
            ((Button)findViewById(R.id.btnOK)).setText(R.string.fin_sdk_viewDetail);
            return;
        }

        ((TextView)findViewById(R.id.tvInvestmentHorizonValue)).setText(this.product.investMentWithHorizon);
        ((TextView)findViewById(R.id.tvpurchaseAmountvalue)).setText(this.product.minSaleWithHorizon);
        ((Button)findViewById(R.id.btnOK)).setText(isLimitedSale() ? R.string.fin_sdk_limitedSale : R.string.fin_sdk_purchase);
        ((TextView)findViewById(R.id.tvpurchaseNumberValue)).setText(isLimitedSale() ? getAmountPercentText() : this.product.buyQuantityWithHorizon);
        ((TextView)findViewById(R.id.tvpurchaseNumber)).setText(isLimitedSale() ? R.string.hasRaised : R.string.fin_sdk_purchaseNumber);
    }

    private String getAmountPercentText()
    {
        int i = 0;
        try
        {
            // Any exception while reading leaves 0, so the text becomes "0%". A value of 35 gives
            // "35%".
            i = this.product.amountPercent;
        }
        catch (Exception localException)
        {
        }
        return i + "%";
    }

    private boolean isLimitedSale()
    {
        return this.product.showStep;
    }

    private void startCountDown()
    {
        long l1 = this.product.beginSaleTime;
        long l2 = this.product.nowTime;
        // Duration is beginSaleTime − nowTime, both taken from the product, with a tick every 1000
        // ms. A zero or negative difference makes CountDownTimer call onFinish right away.
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
        this.countDownTimer = new ProductRecommendP2PFragment$1(this, l1 - l2, 1000L);
        this.countDownTimer.start();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Cancelled so that ticks stop reaching views after destroy.
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
    }

    public View onSuperCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
    {
        return layoutInflater.inflate(R.layout.fin_sdk_fragment_product_recommend_limited_sale, paramViewGroup, false);
    }

    void updateCountDown(long paramLong)
    {
        // Example: 3,723,000 ms gives 1 h, 2 min, 3 s. Hours do not wrap at 24, so 90,000,000 ms
        // shows 25 hours.
        long l1 = paramLong / 1000L / 60L / 60L;
        long l2 = paramLong / 1000L / 60L % 60L;
        long l3 = paramLong / 1000L % 60L;

        TextView localTextView = (TextView)findViewById(R.id.tvHour);
        // Each field is null-checked, so a layout without one of them still updates the rest.
        if (localTextView != null)
            localTextView.setText(getResources().getString(R.string.fin_sdk_hour, new Object[] { Long.valueOf(l1) }));
        localTextView = (TextView)findViewById(R.id.tvMinute);
        if (localTextView != null)
            localTextView.setText(getResources().getString(R.string.fin_sdk_minute, new Object[] { Long.valueOf(l2) }));
        localTextView = (TextView)findViewById(R.id.tvSecond);
        if (localTextView != null)
            localTextView.setText(getResources().getString(R.string.fin_sdk_second, new Object[] { Long.valueOf(l3) }));
    }
}
