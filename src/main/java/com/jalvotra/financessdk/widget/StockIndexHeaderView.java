package com.jalvotra.financessdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.finances.http.model.StockIndexListBean;

/** The fund list's header: one column per stock index (name, points, change; rises red, falls green). */
public class StockIndexHeaderView extends LinearLayout {

    public StockIndexHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bindData(StockIndexListBean bean) {
        removeAllViews();
        if (bean.getIndices() == null) {
            return;
        }
        for (StockIndexListBean.StockIndex index : bean.getIndices()) {
            TextView column = new TextView(getContext());
            column.setGravity(Gravity.CENTER);
            column.setPadding(8, 16, 8, 16);
            column.setText(index.name + "\n" + index.value + "\n" + index.change + "%");
            column.setTextColor(index.change != null && index.change.startsWith("-") ? Color.rgb(0x2e, 0x9e, 0x4f) : Color.rgb(0xe5, 0x39, 0x35));
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
