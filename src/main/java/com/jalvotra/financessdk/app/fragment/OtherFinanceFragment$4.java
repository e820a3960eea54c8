package com.jalvotra.financessdk.app.fragment;

import java.util.ArrayList;

import rx.Observable;
import unnamed.Mapper;
import unnamed.CountDownItem;

class OtherFinanceFragment$4 implements Mapper<Long, Observable<CountDownItem>> {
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
    @Override public Observable<CountDownItem> apply(Long timesEachSecond) {
        return Observable.from(this.displayItems)
                .filter(new OtherFinanceFragment$4$2(this))
                .map(new OtherFinanceFragment$4$1(this));
    }
}
