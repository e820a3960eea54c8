/*
 * Shows one recommended product and opens its detail page when it is clicked. onViewCreated
 * registers this fragment as the click listener for the invest button and the content area, then
 * rebuilds the product from the "top_product" byte-array argument. It fills the title, a row of
 * tag labels and the safety description from that product. onClick sends tracker events built from
 * the product's trade type and code, then opens WebBaseActivity with the product's detail URL.
 * Subclasses can override isOnSale and isSpecialTradeType, which decide the invest button's
 * tracking branch.
 */
package com.jalvotra.financessdk.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.lanrovan.finance.product.models.ProductTag;
import com.lanrovan.finance.toprecomm.models.WacbaoTopPro;

import java.util.List;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.SerializationUtils;
import unnamed.ValueUtils;

/**
 * 为您推荐显示fragment的父类
 */
public abstract class BaseTopProductFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set in onViewCreated and read by onClick, so the click handlers depend on the view having
     * been created first.
     */
    protected WacbaoTopPro product;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 去投资按钮
        findViewById(R.id.btnOK).setOnClickListener(this);
        // 内容布局
        findViewById(R.id.rlContent).setOnClickListener(this);

        // The arguments must hold a serialized WacbaoTopPro under "top_product", because the lines
        // below read its fields directly.
        product = SerializationUtils.deserialize(getArguments().getByteArray("top_product"), WacbaoTopPro.class);

        // 设置产品名
        ((TextView) findViewById(R.id.tvProductTitle)).setText(product.name);

        // 设置底部label
        LinearLayout llLable = (LinearLayout) findViewById(R.id.llLabel);
        // 需要给每条数据添加标签.
        List<ProductTag> tags = product.fundTags;
        // Tags are added after any children the label layout already has.
        addFundTags(tags, llLable);
        // 设置描述
        TextView bottomLabView = (TextView) findViewById(R.id.tvSecurity);
        // The text is set even when it is empty. The next line then hides the view, so a null or
        // empty description takes up no space.
        bottomLabView.setText(product.safeDesc);
        // 描述为空的时候直接隐藏起来.
        findViewById(R.id.tvSecurity).setVisibility((TextUtils.isEmpty(product.safeDesc) ? View.GONE : View.VISIBLE));
    }

    /**
     * 添加产品标签
     */
    private void addFundTags(List<ProductTag> tags, LinearLayout llLable){
        // A null or empty tag list leaves the label row unchanged.
        if(tags == null || tags.size()== 0)
            return;
        for (ProductTag tag: tags ) {
            // Each tag becomes a wrap-content label with size4 padding on the left and right,
            // size1 on top and none on the bottom, added in list order.
            TextView textView = new TextView(getActivity());
            textView.setText(tag.tagName);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setBackgroundResource(R.drawable.fin_sdk_label);
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.fin_sdk_size4), getResources().getDimensionPixelSize(R.dimen.fin_sdk_size1),
                    getResources().getDimensionPixelSize(R.dimen.fin_sdk_size4), 0);
            // The dimension is read in pixels, so the unit must be COMPLEX_UNIT_PX; sp would scale
            // it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fin_sdk_txtSizeF1));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(getResources().getColor(R.color.fin_sdk_productLabelName));
            textView.setLayoutParams(layoutParams);
            llLable.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For the numeric events both values are joined as "type;code"; for example, type 4 and
        // code "A1" give "4;A1".
        String tradeType = String.valueOf(ValueUtils.orZero(product.tradeType));
        String tradeCode = ValueUtils.orEmpty(product.tradeCode);
        // 根据点击区域赋值.
        if (id == R.id.btnOK) {
            Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
            // Only a type-4 product whose saleState is 0 takes this branch, which tracks 5324 and
            // client_main_detail_btn. Every other product tracks 5325 and client_main_buy_btn.
            // Both branches pass the same detailUrl.
            if (isSpecialTradeType(product) && isOnSale(product)) {
                AppManager.getTracker().track(5324, tradeType + ";" + tradeCode);
                AppManager.getTracker().track("client_main_detail_btn", AppUtils.buildTradeParams(tradeType, tradeCode));
                // 跳转到推荐详情页
                intent.putExtra("from_url", product.detailUrl);
            } else {
                AppManager.getTracker().track(5325, tradeType + ";" + tradeCode);
                AppManager.getTracker().track("client_main_buy_btn", AppUtils.buildTradeParams(tradeType, tradeCode));
                intent.putExtra("from_url", product.detailUrl);
            }
            // The button opens the page without checking detailUrl, unlike the content click
            // below.
            startActivity(intent);
        } else if (id == R.id.rlContent) {
            AppManager.getTracker().track(5323, tradeType + ";" + tradeCode);
            AppManager.getTracker().track("client_recommend_btn", AppUtils.buildTradeParams(tradeType, tradeCode));
            // A content click is always tracked, but the page opens only when detailUrl is
            // non-empty.
            if (!TextUtils.isEmpty(product.detailUrl)) {
                Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
                intent.putExtra("from_url", product.detailUrl);
                startActivity(intent);
            }
        }
    }


    protected boolean isOnSale(WacbaoTopPro mProduct) {
        // Only a saleState of 0 counts as on sale.
        return ValueUtils.orZero(mProduct.saleState) == 0;
    }

    protected boolean isSpecialTradeType(WacbaoTopPro mProduct) {
        // Only a tradeType of 4 counts as the special type.
        return ValueUtils.orZero(mProduct.tradeType) == 4;
    }
}
