package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.data.BankRecord;

import java.util.List;

/** Rows of bank records: the bank name, or for a bank's lines the service and its number. */
public class BankRowAdapter extends BaseAdapter {
    private final Context context;
    private final List records;
    private final boolean lines;

    public BankRowAdapter(Context context, List records, boolean lines) {
        this.context = context;
        this.records = records;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((BankRecord) records.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        BankRecord r = (BankRecord) records.get(position);
        view.setText(lines ? r.getServiceName() + " " + r.getNumber() : r.getBankname());
        return view;
    }
}
