/*
 * Turns categorized product data into display rows and runs a once-per-second countdown for type-0
 * products. Each category adds a 600 row and a 100 row holding the category, then its products
 * with a 700 row between each pair. If any product has type 0, startCountDown replaces the earlier
 * timer with a new one. That timer advances the countdown items, keeps those whose adapter
 * position is visible, and writes each one's remaining time into the TextView stored for it in
 * countDownViews. When the stream ends, the display data is refreshed.
 */
package com.jalvotra.financessdk.app.fragment;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.financessdk.widget.FpTimeView;
import com.sdk.finances.http.model.FpClassifyBean;
import com.sdk.finances.http.model.FpItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.CountDownItem;
import unnamed.FinanceListAdapter;
import unnamed.FpListAdapter;
import unnamed.ItemWrapper;
import unnamed.Logger2;
import unnamed.Mapper;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class FinanceListFragment extends FpListFragment {

    public static SparseArray getCountDownViews(FinanceListFragment fragment) {
        return fragment.countDownViews;
    }

    /**
     * Keyed by the countdown item's hashCode. A missing key or a cleared weak reference just skips
     * that item's update.
     */
    private SparseArray<WeakReference<TextView>> countDownViews = new SparseArray<>();

    /**
     * The countdown now running. It is replaced each time a conversion finds a type-0 product.
     */
    private Subscription countDownSubscription;

    @Override
    protected ArrayList<ItemWrapper> onConvertRawDataToDisplayItems(ArrayList<FpClassifyBean> data) {
        ArrayList<ItemWrapper> itemWrapperArrayList = new ArrayList<>();

        boolean hasLimitItem = false;

        for (FpClassifyBean item : data) {
            // For example, a category with three products gives 600, 100, p1, 700, p2, 700, p3,
            // which is seven rows.
            itemWrapperArrayList.add(new ItemWrapper(600, null));
            itemWrapperArrayList.add(new ItemWrapper(100, item));

            ArrayList<FpItemBean> items = item.getProducts();

            int size = items.size();

            for (int index = 0; index < size; index++) {
                FpItemBean bean = items.get(index);

                // 类型为0的产品需要倒计时
                if (bean.getType() == 0) {
                    // The timer casts every row whose viewType is 0 to CountDownItem, so type-0
                    // products must be wrapped this way.
                    hasLimitItem = true;
                    itemWrapperArrayList.add(new CountDownItem(bean.getType(), bean));
                } else {
                    itemWrapperArrayList.add(new ItemWrapper(bean.getType(), bean));
                }
                // Separators go only between products, never after the last one.
                if (index < size - 1) {
                    itemWrapperArrayList.add(new ItemWrapper(700, null));
                }
            }
        }

        if (hasLimitItem) {
            startCountDown(itemWrapperArrayList);
        }

        return itemWrapperArrayList;
    }

    private void startCountDown(final ArrayList<ItemWrapper> list) {
        // Removes the previous countdown from dataSubscription before the new one is added.
        if (countDownSubscription != null) {
            dataSubscription.remove(countDownSubscription);
        }
        // tick the countdown items once per second
        countDownSubscription = Observable.interval(1L, TimeUnit.SECONDS).
                flatMap(new Mapper<Long, Observable<CountDownItem>>() {

                    @Override
                    public Observable<CountDownItem> apply(Long aLong) {
                        // Each tick walks the whole list and adds 1000 ms to every viewType-0
                        // item. This comes before the visibility filter, so time also advances for
                        // items that are off screen.
                        Observable<CountDownItem> countDown = Observable.from(list).filter(new Mapper<ItemWrapper, Boolean>() {
                            @Override
                            public Boolean apply(ItemWrapper item) {
                                return item.viewType == 0;

                            }
                        }).map(new Mapper<ItemWrapper, CountDownItem>() {

                            @Override
                            public CountDownItem apply(ItemWrapper item) {
                                CountDownItem limit = (CountDownItem) item;
                                limit.nowTime += 1000L;
                                return limit;
                            }

                        });

                        return countDown;

                    }
                }).takeWhile(new Mapper<CountDownItem, Boolean>() {

            // The whole stream completes the first time any emitted item reaches its startTime.
            // For example, if one item is 1 s from its start and another is 5 s away, completion
            // comes after the first tick.
            @Override
            public Boolean apply(CountDownItem item) {
                if (item.nowTime < item.startTime) {
                    return true;
                } else {
                    return false;
                }
            }
        }).filter(new Mapper<CountDownItem, Boolean>() {

            @Override
            public Boolean apply(CountDownItem item) {
                // Only items whose adapter position lies between the first and last visible
                // positions pass. With rows 3 to 9 visible, an item at position 12 is advanced but
                // its text is not updated.
                int index = fpAdapter.getPosition(item);
                int firstOffset = fpListView.getFirstVisiblePosition();
                int lastOffset = fpListView.getLastVisiblePosition();
                return firstOffset <= index && index <= lastOffset;

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CountDownItem>() {
            @Override
            public void onCompleted() {
                // Reached when takeWhile ends the stream because an item has reached its start
                // time.
                startRefreshDisplayData();
            }

            // An error ends the countdown without a refresh or any log.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(CountDownItem item) {
                Logger2.debug("FpList", "FinanceListFragment count down onNext: " + "now time: " + item.nowTime + " start time: " + item.startTime);
                // The lookup uses item.hashCode(), so it must match the key under which the row's
                // view was stored.
                WeakReference<TextView> weakReference = (WeakReference<TextView>) getCountDownViews(FinanceListFragment.this).get(item.hashCode());
                if (weakReference == null) return;
                TextView countDownTextView = weakReference.get();
                if (countDownTextView == null) return;
                countDownTextView.setText(FpTimeView.formatCountDown(item.getCountDownTime()));
            }
        });
        // Kept in dataSubscription, where the next startCountDown finds and removes it.
        dataSubscription.add(countDownSubscription);
    }

    @Override
    protected void onFooterClick(View view, int position) {
        onFooterAction();
    }

    private void onFooterAction() {
    }

    @Override
    protected FpListAdapter onCreateFpListAdapter() {
        return new FinanceListAdapter(this);
    }
}
