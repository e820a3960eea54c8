package com.jalvotra.creditcard;

import com.jalvotra.creditcard.bank.BankDetailItemListener;

/** A telephone line of the card's bank is dialled; an SMS service opens the page that sends its text. */
class BankInfoItemClickListener extends BankDetailItemListener {

    BankInfoItemClickListener(BankListView page) {
        super(page);
    }
}
