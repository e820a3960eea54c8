/*
 * Fills a finance product tab with banners and grouped product rows through the
 * BannerFpListFragment hooks. The first load concatenates tab data and banners for the arguments
 * 1, 2 and 3, and a refresh asks only for 3. Converting raw data flattens each group into header,
 * product and separator wrappers. When any product has type 0, it starts a one-second countdown
 * over those items: each tick advances their nowTime, and the stream stops at the first item that
 * has reached its start time. Only on-screen rows are redrawn, through views looked up in
 * timeViews, and completion reloads the data. The countdown lives in dataSubscription and is
 * replaced on each conversion.
 */
package com.jalvotra.financessdk.app.fragment;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.financessdk.widget.FpTimeView;
import com.sdk.finances.http.model.BannerListBean;
import com.sdk.finances.http.model.FpClassifyBean;
import com.sdk.finances.http.model.FpItemBean;
import com.sdk.finances.http.model.FpTabDataBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import unnamed.ExposureHelper;
import unnamed.FpDataSource;
import unnamed.RxSchedulers;
import unnamed.CountDownItem;
import unnamed.ItemWrapper;
import unnamed.FpListAdapter;
import unnamed.Logger2;
import unnamed.Mapper;
import unnamed.OtherFinanceListAdapter;

public class OtherFinanceFragment extends BannerFpListFragment {
    private ExposureHelper exposureHelper = new ExposureHelper();
    /**
     * Kept so the next scheduleCountdown can drop the previous pipeline from dataSubscription
     * before adding a new one.
     */
    private Subscription countdownSubscription;
    /**
     * Countdown text views keyed by the hashCode of their CountDownItem. Weak references keep the
     * map from holding removed row views alive.
     */
    private SparseArray<WeakReference<TextView>> timeViews = new SparseArray<>();

    /**
     * Static accessor through which CountdownSubscriber finds the row view for an item by its
     * hashCode.
     */
    public static SparseArray<WeakReference<TextView>> getTimeViews(OtherFinanceFragment fragment) {
        return fragment.timeViews;
    }

    @Override protected void onInitDisplayData() {
        super.onInitDisplayData();
        // The same tracking call follows a refresh, so exposure is counted on both paths.
        exposureHelper.track(getActivity(), dataSubscription, 6, fpListView);
    }

    @Override protected void startRefreshDisplayData() {
        super.startRefreshDisplayData();
        exposureHelper.track(getActivity(), dataSubscription, 6, fpListView);
    }

    @Override protected Observable<FpTabDataBean> onBuildInitDataObservable() {
        // concat subscribes to each source only after the previous one completes, so results
        // arrive in the order 1, 2, 3.
        return Observable.concat(FpDataSource.getTabData(getTabIdFromArguments(), 1), FpDataSource.getTabData(getTabIdFromArguments(), 2), FpDataSource.getTabData(getTabIdFromArguments(), 3));
    }

    @Override protected Observable<BannerListBean> createBannerSource() {
        return Observable.concat(
                FpDataSource.getBanners(1),
                FpDataSource.getBanners(2),
                FpDataSource.getBanners(3)
        );
    }

    @Override protected Observable<FpTabDataBean> onBuildRefreshDataObservable() {
        return FpDataSource.getTabData(getTabIdFromArguments(), 3);
    }

    @Override protected Observable<BannerListBean> createRefreshBannerSource() {
        return FpDataSource.getBanners(3);
    }

    /**
     * Example: a group with three products gives 600, 100, p1, 700, p2, 700, p3, which is seven
     * entries. Separators go only between products, so a group with no products gives just 600 and
     * 100.
     */
    @Override protected ArrayList<ItemWrapper> onConvertRawDataToDisplayItems(ArrayList<FpClassifyBean> rawData) {
        ArrayList<ItemWrapper> displayItems = new ArrayList<>();
        boolean addSecKillCountdownTask = false;
        for (FpClassifyBean classify : rawData) {
            displayItems.add(new ItemWrapper(600, null));
            displayItems.add(new ItemWrapper(100, classify));
            ArrayList<FpItemBean> items = classify.getProducts();
            int n = items.size();
            for (int i = 0; i < n; i++) {
                FpItemBean item = items.get(i);
                // Type 0 products are built as CountDownItem; the cast in AdvanceNowTime
                // depends on every type 0 entry being one.
                if (item.getType() == 0) {
                    addSecKillCountdownTask = true;
                    displayItems.add(new CountDownItem(item.getType(), item));
                } else {
                    displayItems.add(new ItemWrapper(item.getType(), item));
                }
                if (i < n - 1) {
                    displayItems.add(new ItemWrapper(700, null));
                }
            }
        }
        if (addSecKillCountdownTask) {
            scheduleCountdown(displayItems);
        }
        return displayItems;
    }

    // ticks every second, advancing the countdown items until their start time
    // and updating those visible on screen
    private void scheduleCountdown(final ArrayList<ItemWrapper> displayItems) {
        if (countdownSubscription != null) {
            dataSubscription.remove(countdownSubscription);
        }
        // Example of one item with nowTime 5000 and startTime 8000: the ticks give 6000, 7000 and
        // 8000, and the third fails takeWhile, which completes the stream and triggers a data
        // refresh. takeWhile sits before the visibility filter, so an off-screen item or the first
        // of several items to start still ends the whole countdown. observeOn moves the setText
        // calls onto the main thread.
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .flatMap(new CountdownTickMapper(this, displayItems))
                .takeWhile(new NotStartedCondition(this))
                .filter(new VisibleItemFilter(this)).observeOn(RxSchedulers.mainThread())
                .subscribe(new CountdownSubscriber(this));
        // Tied to dataSubscription, so the countdown lives only as long as that subscription
        // group.
        dataSubscription.add(countdownSubscription);
    }

    @Override protected void onFooterClick(View view, int type) {
        handleFooterClick();
    }

    private void handleFooterClick() {
    }

    @Override protected FpListAdapter onCreateFpListAdapter() {
        return new OtherFinanceListAdapter(this);
    }

    static class CountdownSubscriber extends Subscriber<CountDownItem> {
        final OtherFinanceFragment fragment;

        CountdownSubscriber(OtherFinanceFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void onCompleted() {
            // Reached when takeWhile ends the stream, which reloads the list so started products
            // show their new state.
            this.fragment.startRefreshDisplayData();
        }

        @Override public void onError(Throwable e) {
        }

        @Override public void onNext(CountDownItem item) {
            Logger2.debug("FpList", "FinanceListFragment count down onNext: now time: "
                    + item.nowTime + " start time: " + item.startTime);
            // The lookup key is the same hashCode used for the map. An item with no registered
            // view, or whose view was collected, is skipped.
            WeakReference<TextView> weakView = OtherFinanceFragment.getTimeViews(this.fragment).get(item.hashCode());
            if (weakView != null && weakView.get() != null) {
                weakView.get().setText(FpTimeView.formatCountDown(item.getCountDownTime()));
            }
        }
    }

    static class VisibleItemFilter implements Mapper<CountDownItem, Boolean> {
        final OtherFinanceFragment fragment;

        VisibleItemFilter(OtherFinanceFragment fragment) {
            this.fragment = fragment;
        }

        @Override public Boolean apply(CountDownItem item) {
            // The adapter position is compared with the inclusive range of visible rows, so partly
            // visible rows at either edge still update.
            int position = this.fragment.fpAdapter.getPosition(item);
            return this.fragment.fpListView.getFirstVisiblePosition() <= position &&
                    position <= this.fragment.fpListView.getLastVisiblePosition();
        }
    }

    static class NotStartedCondition implements Mapper<CountDownItem, Boolean> {
        final OtherFinanceFragment fragment;

        NotStartedCondition(OtherFinanceFragment fragment) {
            this.fragment = fragment;
        }

        @Override public Boolean apply(CountDownItem item) {
            // The stream continues only while this is true.
            return item.nowTime < item.startTime;
        }
    }

    static class CountdownTickMapper implements Mapper<Long, Observable<CountDownItem>> {
        final OtherFinanceFragment fragment;

        final ArrayList displayItems;

        CountdownTickMapper(OtherFinanceFragment fragment, ArrayList displayItems) {
            this.fragment = fragment;
            this.displayItems = displayItems;
        }

        /**
         * The tick count is unused. Each tick re-scans the whole list captured at schedule time,
         * so items added by a later conversion are never ticked by this mapper.
         */
        @Override public Observable<CountDownItem> apply(Long timesEachSecond) {
            return Observable.from(this.displayItems)
                    .filter(new CountdownItemFilter(this))
                    .map(new AdvanceNowTime(this));
        }

        static class AdvanceNowTime implements Mapper<ItemWrapper, CountDownItem> {
            final CountdownTickMapper parent;

            AdvanceNowTime(CountdownTickMapper parent) {
                this.parent = parent;
            }

            @Override public CountDownItem apply(ItemWrapper wcListItem) {
                CountDownItem item = (CountDownItem) wcListItem;
                // Adds 1000 per one-second tick and mutates the item in place, so the advance
                // carries over to later ticks and the adapter sees the same object.
                item.nowTime = item.nowTime + 1000;
                return item;
            }
        }

        static class CountdownItemFilter implements Mapper<ItemWrapper, Boolean> {
            final CountdownTickMapper parent;

            CountdownItemFilter(CountdownTickMapper parent) {
                this.parent = parent;
            }

            @Override public Boolean apply(ItemWrapper wcListItem) {
                // Keeps only type 0 entries, the ones built as CountDownItem.
                return wcListItem.viewType == 0;
            }
        }
    }
}
