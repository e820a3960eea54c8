/*
 * Displays a P2P top product in one of two modes. When isOnSale reports true, it shows countdown
 * rows ticking toward the sale start and a view-detail button. Otherwise it shows the horizon, the
 * minimum amount and either a purchase or a limited-sale layout, depending on showStep. bindViews
 * picks the mode each time it runs. When the countdown finishes, the timer sets saleState to 1 and
 * calls bindViews again. Only one timer runs at a time, because it is cancelled before a
 * replacement starts and on destroy.
 */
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

public class ProductRecommendP2PFragment extends BaseTopProductFragment
{
    private CountDownTimer countDownTimer;

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    /**
     * Package-private so the timer can call it again when the countdown ends.
     */
    final void bindViews()
    {
        ((TextView)findViewById(R.id.tvProductValue)).setText(String.format("%s%%", new Object[] { this.product.exceptYear }));
        // The description rows and the countdown rows are always in opposite states.
        findViewById(R.id.llDescriptValue).setVisibility(isOnSale(this.product) ? View.GONE : View.VISIBLE);
        findViewById(R.id.llDescript).setVisibility(isOnSale(this.product) ? View.GONE : View.VISIBLE);
        findViewById(R.id.llCountDown).setVisibility(isOnSale(this.product) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvShootTheCountdown).setVisibility(isOnSale(this.product) ? View.VISIBLE : View.GONE);
        // The countdown branch returns early and leaves the horizon, amount and count rows
        // untouched.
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

    /**
     * Formats amountPercent with a percent sign, so 45 gives "45%". It falls back to 0 if reading
     * the value throws.
     */
    private String getAmountPercentText()
    {
        int percent = 0;
        try
        {
            percent = this.product.amountPercent;
        }
        catch (Exception e)
        {
        }
        return percent + "%";
    }

    /**
     * showStep decides the limited-sale variant: the button label, the count label and whether the
     * count row shows raised percent or buy quantity.
     */
    private boolean isLimitedSale()
    {
        return this.product.showStep;
    }

    private void startCountDown()
    {
        long beginSaleTime = this.product.beginSaleTime;
        long nowTime = this.product.nowTime;
        // The old timer is cancelled first, so two timers cannot both update the same views.
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
        // The duration comes from the product's own beginSaleTime and nowTime rather than the
        // device clock. For example, 10,000,000 minus 6,400,000 gives 3,600,000 ms, one hour
        // ticking every second.
        this.countDownTimer = new SaleCountDownTimer(this, beginSaleTime - nowTime, 1000L);
        this.countDownTimer.start();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // Stops the ticks once the fragment is destroyed.
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
    }

    public View onSuperCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.fin_sdk_fragment_product_recommend_limited_sale, container, false);
    }

    void updateCountDown(long millisUntilFinished)
    {
        // For 3,725,000 ms, 3725 s gives 1 hour, 2 minutes and 5 seconds. Hours do not wrap at 24,
        // so 90,000,000 ms shows 25 hours.
        long hours = millisUntilFinished / 1000L / 60L / 60L;
        long minutes = millisUntilFinished / 1000L / 60L % 60L;
        long seconds = millisUntilFinished / 1000L % 60L;

        TextView textView = (TextView)findViewById(R.id.tvHour);
        // Each view is null-checked before it is set.
        if (textView != null)
            textView.setText(getResources().getString(R.string.fin_sdk_hour, new Object[] { Long.valueOf(hours) }));
        textView = (TextView)findViewById(R.id.tvMinute);
        if (textView != null)
            textView.setText(getResources().getString(R.string.fin_sdk_minute, new Object[] { Long.valueOf(minutes) }));
        textView = (TextView)findViewById(R.id.tvSecond);
        if (textView != null)
            textView.setText(getResources().getString(R.string.fin_sdk_second, new Object[] { Long.valueOf(seconds) }));
    }

    static class SaleCountDownTimer extends CountDownTimer
    {
        final ProductRecommendP2PFragment fragment;

        SaleCountDownTimer(ProductRecommendP2PFragment fragment, long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        public void onFinish()
        {
            // A finish while the fragment is not added and shown changes nothing.
            if (!this.fragment.isFragmentAddedAndShown())
                return;
            // After saleState is set to 1, bindViews runs again and picks its mode from the
            // updated product.
            this.fragment.product.saleState = 1;
            this.fragment.bindViews();
        }

        public void onTick(long millisUntilFinished)
        {
            // millisUntilFinished is the number of milliseconds left.
            this.fragment.updateCountDown(millisUntilFinished);
        }
    }
}
