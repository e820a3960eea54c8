package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.data.CreditCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Rows of the quick-pay history: date, bank and card tail, amount in yuan. */
class HistoryAdapter extends BaseAdapter {
    private final UnionHistoryPay page;
    private final Context context;
    private final List list;

    HistoryAdapter(UnionHistoryPay page, Context context, List list) {
        this.page = page;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((CreditCard) list.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        CreditCard pay = (CreditCard) list.get(position);
        String no = String.valueOf(pay.getCreditNo());
        String tail = no.length() > 4 ? no.substring(no.length() - 4) : no;
        view.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(pay.getTime() * 1000)) + " " + pay.getBankC() + " "
                + tail + " " + String.format("%.2f", pay.getAmount() / 100d));
        return view;
    }
}
