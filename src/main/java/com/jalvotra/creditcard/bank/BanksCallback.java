package com.jalvotra.creditcard.bank;

import com.jalvotra.creditcard.data.BankRecord;

import java.util.List;

/** Shows the banks, those with the user's cards first, with the section labels sized to them. */
class BanksCallback implements BankRecord.Callback {
    private final BankInfoView page;

    BanksCallback(BankInfoView page) {
        this.page = page;
    }

    @Override
    public void onLoaded(List records, int firstCount) {
        page.haveCardCount = firstCount;
        page.bankListView.setAdapter(new BankRowAdapter(page.getContext(), records, false));
        page.layoutSections();
    }
}
