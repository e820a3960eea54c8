package com.jalvotra.creditcard;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotra.creditcard.bank.BankBalanceQueryView;
import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.utils.CommonUtils;

/** A telephone line of the card's bank is dialled; an SMS service opens the page that sends its text. */
class BankInfoItemClickListener implements AdapterView.OnItemClickListener {
    private final BankListView page;

    BankInfoItemClickListener(BankListView page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankRecord line = (BankRecord) parent.getItemAtPosition(position);
        if (line.getType() == 0) {
            CommonUtils.callPhone(page.getContext(), line.getNumber());
        } else {
            BankBalanceQueryView query = new BankBalanceQueryView(page.getContext());
            query.setTitle(line.getServiceName());
            query.setSmsNumber(line.getNumber());
            query.setSmsInfo(line.getSmsInfo());
            page.popTo(query);
        }
    }
}
