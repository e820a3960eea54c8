package com.jalvotra.creditcard;

import android.content.Intent;
import android.view.View;

/** "Why": the help page on bills that could not be imported. */
class EmailLogin$EmailProcess$1 implements View.OnClickListener {
    final EmailLogin$EmailProcess process;

    EmailLogin$EmailProcess$1(EmailLogin$EmailProcess process) {
        this.process = process;
    }

    @Override
    public void onClick(View v) {
        process.getContext().startActivity(new Intent(process.getContext(), FailImportBill.class));
    }
}
