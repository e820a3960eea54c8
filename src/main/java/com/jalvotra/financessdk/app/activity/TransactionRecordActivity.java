/*
 * Shows the user's trade records in a list that loads further pages as the user scrolls. onCreate
 * sets up the list and its load-more container, then requests the page in pageIndex. Each result
 * goes to the adapter with the replace flag set only for page 1. pageIndex moves forward only
 * after a page reports that more data follows, so a failed or final page is requested again at the
 * same index. Load-more requests are posted to the main thread, and cached data is applied only
 * while page 1 is current.
 */
package com.jalvotra.financessdk.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;
import com.jalvotra.financessdk.widget.loadmore.LoadMoreListViewContainer;
import com.lanrovan.finance.positiontrades.models.TradeItem;
import com.lanrovan.finance.positiontrades.models.TradesListInfo;
import com.lanrovan.idl.service.ResultError;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppManager;
import unnamed.CacheResponseCallback;
import unnamed.FinanceService;
import unnamed.LoadMoreListener;
import unnamed.LoadMoreSource;
import unnamed.TradeRecordAdapter;

/**
 * Paged trade history. Page 1 and its cached data are passed to the adapter with the replace flag set.
 */
public class TransactionRecordActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    TradeRecordAdapter tradeAdapter;

    LoadMoreListViewContainer loadMoreContainer;

    /**
     * This is the next page to request. It starts at 1 and is raised only in loadTradesPage when
     * the server reports another page.
     */
    int pageIndex = 1;
    /**
     * Written by each successful page and read straight back to choose how the footer finishes.
     */
    AtomicBoolean hasNextPage = new AtomicBoolean(true);
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fin_sdk_transaction_record_activity);
        initViews();
        loadTrades();
    }

    private void initViews() {
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.loadMorelistviewContainer);
        loadMoreContainer.initFooter();
        tradeAdapter = new TradeRecordAdapter(this, this, null);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(tradeAdapter);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreListener() {

            @Override
            public void onLoadMore(LoadMoreSource ptrLoadMoreBase) {
                // Posting runs loadTrades on the main looper after the current callback returns,
                // whatever thread called onLoadMore.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadTrades();
                    }
                });
            }
        });
    }

    final void loadTrades() {
        FinanceService.getInstance().queryTrades(pageIndex, new CacheResponseCallback() {

            @Override
            public void onSuccess(Object data) {
                loadTradesPage((TradesListInfo) data);
            }

            @Override
            public void onCache(Object data) {
                // Cached data replaces the list only when the first page is loaded.
                if (pageIndex == 1) {
                    replaceTrades((TradesListInfo) data);
                }
            }

            public void replaceTrades(TradesListInfo trades) {
                if (!isFinishing()) {
                    tradeAdapter.setData(trades, true);
                }
            }

            public void loadTradesPage(TradesListInfo trades) {
                if (!isFinishing()) {
                    // Example trace. Page 1 with hasNextPage true replaces the list, sets
                    // pageIndex to 2 and lets loading go on. Page 3 with false appends, shows the
                    // no-more toast and stops loading, and pageIndex stays 3.
                    hasNextPage.set(trades.hasNextPage);
                    tradeAdapter.setData(trades, pageIndex == 1);
                    if (!hasNextPage.get()) {
                        // The toast is skipped on page 1, so a list that fits on one page shows no
                        // message.
                        if (pageIndex != 1) {
                            AppManager.getToaster().show(getString(R.string.fin_sdk_txtHaveNoMoreData));
                        }
                        loadMoreContainer.finishLoadMore(false, false);
                    } else {
                        pageIndex++;
                        loadMoreContainer.finishLoadMore(false, true);
                    }
                }
            }

            @Override
            public void onError(ResultError error, Throwable exception) {
                // pageIndex is not changed here, so the next load-more asks for the same page
                // again.
                if (!isFinishing()) {
                    super.onError(error, exception);
                    loadMoreContainer.failLoadMore(-1, "");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if(viewId == R.id.vLeft) {
            finish();
        }
    }

    /**
     * Icon values 1, 2 and 0 map to their own drawables. Any other value keeps the default icon.
     */
    private int iconResFor(TradeItem item) {
        int icon = R.drawable.fin_sdk_icon_default;
        switch (item.icon) {
            case 1:
                icon = R.drawable.fin_sdk_icon_buy;
                break;
            case 2:
                icon = R.drawable.fin_sdk_icon_redeem;
                break;
            case 0:
                icon = R.drawable.fin_sdk_icon_bonus;
                break;
        }
        return icon;
    }

    /**
     * A static entry point that forwards to the private iconResFor on the given activity.
     */
    public static int resolveIconRes(TransactionRecordActivity pa, TradeItem item) {
        return pa.iconResFor(item);
    }
}
