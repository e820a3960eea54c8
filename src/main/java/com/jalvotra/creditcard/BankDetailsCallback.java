package com.jalvotra.creditcard;

import com.jalvotra.creditcard.bank.BankRowAdapter;
import com.jalvotra.creditcard.data.BankRecord;

import java.util.List;

/** The card's bank tab: its telephone lines, then its SMS services. */
class BankDetailsCallback implements BankRecord.Callback {
    private final BankListView page;

    BankDetailsCallback(BankListView page) {
        this.page = page;
    }

    @Override
    public void onLoaded(List records, int firstCount) {
        page.listView.setAdapter(new BankRowAdapter(page.getContext(), records, true));
    }
}
