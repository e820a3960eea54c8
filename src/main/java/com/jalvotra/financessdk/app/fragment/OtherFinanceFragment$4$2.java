package com.jalvotra.financessdk.app.fragment;

import unnamed.Mapper;
import unnamed.ItemWrapper;

class OtherFinanceFragment$4$2 implements Mapper<ItemWrapper, Boolean> {
    final OtherFinanceFragment$4 parent;

    OtherFinanceFragment$4$2(OtherFinanceFragment$4 parent) {
        this.parent = parent;
    }

    @Override public Boolean apply(ItemWrapper wcListItem) {
        // Keeps only type 0 entries, the ones built as CountDownItem.
        return wcListItem.viewType == 0;
    }
}
