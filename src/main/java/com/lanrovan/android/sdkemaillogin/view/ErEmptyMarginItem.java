package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.widget.AbsListView;

/**
 * An empty list header that keeps a gap above the first row.
 */
public class ErEmptyMarginItem extends android.view.View {

    public ErEmptyMarginItem(Context context) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (10 * context.getResources().getDisplayMetrics().density)));
    }
}
