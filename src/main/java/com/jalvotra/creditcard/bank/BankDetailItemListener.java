package com.jalvotra.creditcard.bank;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

/** A telephone line is dialled; an SMS service opens the page that sends its text. */
public class BankDetailItemListener implements AdapterView.OnItemClickListener {
    private final BaseView page;

    public BankDetailItemListener(BaseView page) {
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
