package com.jalvotra.creditcard;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.jalvotra.creditcard.data.Bill;

import java.util.List;

/** The bill page's filter list (all cards, each number, each currency), one checked at a time. */
class BillSelectorAdapter extends ArrayAdapter<Bill.BillSelectorItem> {
    private final BillView1 page;

    BillSelectorAdapter(BillView1 page, Context context, List<Bill.BillSelectorItem> items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
        this.page = page;
    }
}
