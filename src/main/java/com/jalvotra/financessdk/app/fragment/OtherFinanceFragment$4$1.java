package com.jalvotra.financessdk.app.fragment;

import unnamed.Mapper;
import unnamed.CountDownItem;
import unnamed.ItemWrapper;

class OtherFinanceFragment$4$1 implements Mapper<ItemWrapper, CountDownItem> {
    final OtherFinanceFragment$4 parent;

    OtherFinanceFragment$4$1(OtherFinanceFragment$4 parent) {
        this.parent = parent;
    }

    @Override public CountDownItem apply(ItemWrapper wcListItem) {
        // Mutates the item in place, so the 1000 added per tick accumulates: after 3 ticks nowTime
        // is 3000 higher.
        CountDownItem item = (CountDownItem) wcListItem;
        item.nowTime = item.nowTime + 1000;
        return item;
    }
}
