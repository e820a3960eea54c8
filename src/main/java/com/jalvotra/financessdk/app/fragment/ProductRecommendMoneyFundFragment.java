/*
 * Displays a money fund top product: after the view is created, it fills the yield value, the
 * seven-day description and three further rows from the product held by the base class.
 */
package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotra.financessdk.R;

public class ProductRecommendMoneyFundFragment extends BaseTopProductFragment
{
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindFundValues();
    }

    public View onSuperCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.fin_sdk_fragment_product_recommend_money_fund, container, false);
    }

    /**
     * percentSevenDay is formatted with %s%%, so a value of 2.5 shows as "2.5%". The other rows
     * take the product's strings unchanged.
     */
    private void bindFundValues()
    {
        ((TextView)findViewById(R.id.tvProductValue)).setText(String.format("%s%%", new Object[] { this.product.percentSevenDay }));
        ((TextView)findViewById(R.id.tvDescription)).setText(getResources().getString(R.string.fin_sdk_seven_expectYield));
        ((TextView)findViewById(R.id.tvInvestmentHorizonValue)).setText(this.product.incomeTenKWithHorizon);
        ((TextView)findViewById(R.id.tvpurchaseAmountvalue)).setText(this.product.minSaleWithHorizon);
        ((TextView)findViewById(R.id.tvpurchaseNumberValue)).setText(this.product.buyQuantityWithHorizon);
    }
}
