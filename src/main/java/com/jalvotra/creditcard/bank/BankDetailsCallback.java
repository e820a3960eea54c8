package com.jalvotra.creditcard.bank;

import com.jalvotra.creditcard.data.BankRecord;

import java.util.List;

/** Shows a bank's telephone lines, then its SMS services, with the section labels sized to them. */
class BankDetailsCallback implements BankRecord.Callback {
    private final BankDetail page;

    BankDetailsCallback(BankDetail page) {
        this.page = page;
    }

    @Override
    public void onLoaded(List records, int firstCount) {
        page.telephoneCount = firstCount;
        page.bankListView.setAdapter(new BankRowAdapter(page.getContext(), records, true));
        page.layoutSections();
    }
}
