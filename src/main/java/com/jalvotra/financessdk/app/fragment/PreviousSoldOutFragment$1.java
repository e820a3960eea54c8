package com.jalvotra.financessdk.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lanrovan.finance.product.models.AppFund;
import com.lanrovan.finance.product.models.AppP2pProduct;

import unnamed.AppManager;
import unnamed.ProductListItem;
import unnamed.AppUtils;
import unnamed.ValueUtils;

public class PreviousSoldOutFragment$1 implements AdapterView.OnItemClickListener {
    final PreviousSoldOutFragment fragment;

    PreviousSoldOutFragment$1(PreviousSoldOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not ProductListItem, such as headers, are ignored.
        if (parent.getAdapter().getItem(position) instanceof ProductListItem) {
            ProductListItem wrapperItem = (ProductListItem) parent.getAdapter().getItem(position);
            // Type 3 rows hold an AppP2pProduct, and types 1 and 2 hold an AppFund; the casts rely
            // on that pairing. Other types do nothing.
            if (wrapperItem.type == 3) {
                AppP2pProduct p2pProduct = (AppP2pProduct) wrapperItem.data;
                // orEmpty keeps the tracked code non-null even when the product has no code.
                String productCode = ValueUtils.orEmpty(p2pProduct.code);
                AppManager.getTracker().trackEventWithValue(5332, productCode);
                AppManager.getTracker().trackEventKeyWithParams("client_market_detail",AppUtils.productParams(productCode));
                PreviousSoldOutFragment.openWebPageFrom(this.fragment, p2pProduct.detailUrl);
            } else if (wrapperItem.type == 1 || wrapperItem.type == 2) {

                // Same tracking events as the type 3 branch; only the data type differs.
                AppFund appFund = (AppFund) wrapperItem.data;
                String productCode = ValueUtils.orEmpty(appFund.code);
                AppManager.getTracker().trackEventWithValue(5332, productCode);
                AppManager.getTracker().trackEventKeyWithParams("client_market_detail",AppUtils.productParams(productCode));
                PreviousSoldOutFragment.openWebPageFrom(this.fragment, appFund.detailUrl);
            }
        }
    }
}
