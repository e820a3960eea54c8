package com.jalvotra.creditcard.bank;

import android.view.View;

import com.jalvotra.creditcard.R;

/** The bank list's section labels scroll with it. */
class BankListScrollListener extends SectionScrollListener {
    BankListScrollListener(BankInfoView page) {
        super((View) page.findViewById(R.id.tvHasCard).getParent(), page.itemHeight);
    }
}
