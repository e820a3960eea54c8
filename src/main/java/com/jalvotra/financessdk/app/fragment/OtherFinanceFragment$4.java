package com.jalvotra.financessdk.app.fragment;

import java.util.ArrayList;

import unnamed.EventStream;
import unnamed.Mapper;
import unnamed.CountdownItem;

class OtherFinanceFragment$4 implements Mapper<Long, EventStream<CountdownItem>> {
    final OtherFinanceFragment fragment;

    final ArrayList displayItems;

    OtherFinanceFragment$4(OtherFinanceFragment fragment, ArrayList displayItems) {
        this.fragment = fragment;
        this.displayItems = displayItems;
    }

    /**
     * Called once per one-second tick. It walks the same displayItems list each time, so every
     * tick touches every type 0 item.
     */
    @Override public EventStream<CountdownItem> apply(Long timesEachSecond) {
        return EventStream.from(this.displayItems)
                .filter(new OtherFinanceFragment$4$2(this))
                .map(new OtherFinanceFragment$4$1(this));
    }
}
