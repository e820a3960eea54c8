package com.jalvotra.creditcard.stage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRegex;

import java.util.List;

/**
 * One of the calculator's three choice lists (0 banks, 1 stage types, 2 period counts). Tapping a
 * row takes that choice into the page, shows it in the list's title and closes the list.
 */
class StageAdapter extends BaseAdapter {
    private final StageCalcutor page;
    private final Context context;
    private final List items;
    private final int[] periods;
    private final int which;

    StageAdapter(StageCalcutor page, Context context, List items, int which) {
        this.page = page;
        this.context = context;
        this.items = items;
        this.periods = null;
        this.which = which;
    }

    StageAdapter(StageCalcutor page, Context context, int[] periods, int which) {
        this.page = page;
        this.context = context;
        this.items = null;
        this.periods = periods;
        this.which = which;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : periods.length;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : periods[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String text(int position) {
        Object item = getItem(position);
        return item instanceof BankRegex ? ((BankRegex) item).getBankName() : String.valueOf(item);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        view.setText(text(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position);
            }
        });
        return view;
    }

    private void select(int position) {
        if (which == 0) {
            page.bankPos = position;
            page.setBankInfo((BankRegex) items.get(position));
        } else if (which == 1) {
            // The single-consumer entry is listed only when that type is on; it is period type 2,
            // the bill instalment type 1.
            boolean single = context.getString(R.string.singleConsumerStage).equals(items.get(position));
            page.periodType = single ? 2 : 1;
            page.setNumListView((single ? page.singleNum : page.billInstanceNum).split(" "));
        } else {
            page.num = periods[position];
        }
        page.titleViews[which].setText(text(position));
        page.toggleList(which);
    }
}
