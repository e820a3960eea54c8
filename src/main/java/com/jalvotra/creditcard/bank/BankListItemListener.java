package com.jalvotra.creditcard.bank;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotra.creditcard.data.BankRecord;

/** A tapped bank opens its service lines. */
class BankListItemListener implements AdapterView.OnItemClickListener {
    private final BankInfoView page;

    BankListItemListener(BankInfoView page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankDetail detail = new BankDetail(page.getContext());
        detail.setBankService((BankRecord) parent.getItemAtPosition(position));
        page.popTo(detail);
    }
}
