package com.jalvotra.creditcard;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The titles of the bill mails found in the mailbox, one row each. */
public class BillTitleAdapter extends ArrayAdapter {
    public BillTitleAdapter(Context context, ArrayList titles) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList(titles));
    }

    public void setData(ArrayList titles) {
        setNotifyOnChange(false);
        clear();
        addAll(titles);
    }
}
