package com.jalvotra.creditcard;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.utils.CommonUtils;

/** A tapped bank's hotline is dialled. */
class HotlineItemClickListener implements AdapterView.OnItemClickListener {
    private final BankHotlineView page;

    HotlineItemClickListener(BankHotlineView page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtils.callPhone(page.getContext(), ((BankRecord) parent.getItemAtPosition(position)).getNumber());
    }
}
