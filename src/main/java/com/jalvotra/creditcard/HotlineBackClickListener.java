package com.jalvotra.creditcard;

import android.view.View;

/** Back leaves the hotline list. */
class HotlineBackClickListener implements View.OnClickListener {
    private final BankHotlineView page;

    HotlineBackClickListener(BankHotlineView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.performBack();
    }
}
