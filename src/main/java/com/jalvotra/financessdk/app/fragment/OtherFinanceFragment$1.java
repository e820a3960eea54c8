package com.jalvotra.financessdk.app.fragment;

import android.widget.TextView;

import com.jalvotra.financessdk.widget.FpTimeView;

import java.lang.ref.WeakReference;

import rx.Subscriber;
import unnamed.CountDownItem;
import unnamed.Logger2;

/**
 * Draws countdown ticks on the main thread; completion of the stream triggers a data refresh.
 */
class OtherFinanceFragment$1 extends Subscriber<CountDownItem> {
    final OtherFinanceFragment fragment;

    OtherFinanceFragment$1(OtherFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onCompleted() {
        // When the countdown stream ends, the data is reloaded through startRefreshDisplayData.
        this.fragment.startRefreshDisplayData();
    }

    @Override public void onError(Throwable e) {
    }

    @Override public void onNext(CountDownItem item) {
        Logger2.debug("FpList", "FinanceListFragment count down onNext: now time: "
                + item.nowTime + " start time: " + item.startTime);
        // The view may be missing from the map or already collected; in either case this tick is
        // skipped.
        WeakReference<TextView> weakView = OtherFinanceFragment.getTimeViews(this.fragment).get(item.hashCode());
        if (weakView != null && weakView.get() != null) {
            weakView.get().setText(FpTimeView.formatCountDown(item.getCountDownTime()));
        }
    }
}
