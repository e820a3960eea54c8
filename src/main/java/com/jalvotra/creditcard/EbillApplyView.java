package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;

import com.jalvotra.uiframe.BaseView;

/**
 * E-bill application screen. Back goes to CardView and the contact button goes to
 * BankHotlineView, both through popTo.
 */
public class EbillApplyView extends BaseView implements View.OnClickListener {

    public EbillApplyView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ebill_apply;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.btn_contact_with_bank).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a new CardView rather than using performBack.
                popTo(new CardView(getContext()));
            }
        });

    }
    @Override
    protected void refresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_contact_with_bank:
                popTo(new BankHotlineView(getContext()));
                break;
        }
    }
}
