package com.jalvotra.creditcard.bank;

import android.view.View;
import android.widget.AbsListView;

/** Keeps the section labels beside a bank list in step with the list's scroll. */
class SectionScrollListener implements AbsListView.OnScrollListener {
    private final View labels;
    private final int itemHeight;

    SectionScrollListener(View labels, int itemHeight) {
        this.labels = labels;
        this.itemHeight = itemHeight;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first != null && labels != null) {
            labels.scrollTo(0, firstVisibleItem * itemHeight - first.getTop());
        }
    }
}
