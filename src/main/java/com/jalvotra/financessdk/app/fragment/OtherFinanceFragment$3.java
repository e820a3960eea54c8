package com.jalvotra.financessdk.app.fragment;

import unnamed.Mapper;
import unnamed.CountDownItem;

class OtherFinanceFragment$3 implements Mapper<CountDownItem, Boolean> {
    final OtherFinanceFragment fragment;

    OtherFinanceFragment$3(OtherFinanceFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Used as the takeWhile condition in scheduleCountdown; it compares the advanced nowTime
     * against startTime.
     */
    @Override public Boolean apply(CountDownItem item) {
        return item.nowTime < item.startTime;
    }
}
