package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.view.View;

import com.jalvotra.creditcard.R;
import com.jalvotra.uiframe.BaseView;

/** The quick-pay terms the user agrees to on step 2; back returns there. */
public class UnionRegulation extends BaseView {

    public UnionRegulation(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.union_regulation;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });
    }

    @Override
    protected void refresh() {
    }
}
