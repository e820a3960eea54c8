package com.jalvotra.creditcard.bank;

import android.view.View;

import com.jalvotra.creditcard.R;

/** The service list's section labels scroll with it. */
class BankDetailScrollListener extends SectionScrollListener {
    BankDetailScrollListener(BankDetail page) {
        super((View) page.findViewById(R.id.tvTelephone).getParent(), page.itemHeight);
    }
}
