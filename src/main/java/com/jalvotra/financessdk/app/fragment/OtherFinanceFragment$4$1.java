package com.jalvotra.financessdk.app.fragment;

import unnamed.Mapper;
import unnamed.CountdownItem;
import unnamed.ItemWrapper;

class OtherFinanceFragment$4$1 implements Mapper<ItemWrapper, CountdownItem> {
    final OtherFinanceFragment$4 parent;

    OtherFinanceFragment$4$1(OtherFinanceFragment$4 parent) {
        this.parent = parent;
    }

    @Override public CountdownItem apply(ItemWrapper wcListItem) {
        // Mutates the item in place, so the 1000 added per tick accumulates: after 3 ticks nowTime
        // is 3000 higher.
        CountdownItem item = (CountdownItem) wcListItem;
        item.nowTime = item.nowTime + 1000;
        return item;
    }
}
