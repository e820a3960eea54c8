package com.jalvotra.financessdk.app.fragment;

import unnamed.Mapper;
import unnamed.CountDownItem;

class OtherFinanceFragment$2 implements Mapper<CountDownItem, Boolean> {
    final OtherFinanceFragment fragment;

    OtherFinanceFragment$2(OtherFinanceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes only items whose adapter position lies in the visible range, both ends inclusive, so
     * off-screen items still advance but are not drawn.
     */
    @Override public Boolean apply(CountDownItem item) {
        int position = this.fragment.fpAdapter.getPosition(item);
        return this.fragment.fpListView.getFirstVisiblePosition() <= position &&
                position <= this.fragment.fpListView.getLastVisiblePosition();
    }
}
