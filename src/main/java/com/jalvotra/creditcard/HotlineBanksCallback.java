package com.jalvotra.creditcard;

import com.jalvotra.creditcard.bank.BankRowAdapter;
import com.jalvotra.creditcard.data.BankRecord;

import java.util.List;

/** Lists the banks taking e-bill applications. */
class HotlineBanksCallback implements BankRecord.Callback {
    private final BankHotlineView page;

    HotlineBanksCallback(BankHotlineView page) {
        this.page = page;
    }

    @Override
    public void onLoaded(List records, int firstCount) {
        page.hotlineList.setAdapter(new BankRowAdapter(page.getContext(), records, false));
    }
}
