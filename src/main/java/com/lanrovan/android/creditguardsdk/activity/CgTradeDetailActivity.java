/*
 * Shows a list of trade details. On create it shows a loading indicator and sets up a CacheTask
 * whose listener casts the delivered object and hands it to handleLoaded. handleLoaded renders the
 * data once the activity is resumed and then starts the network request. TradeDetailCallback
 * reaches back through the static entry points to render the fresh result and store it under the
 * same key, "cache_file_no_2". The request field holds the last request, so a new one is started
 * only when that one is not running.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.android.volley.Request;
import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.result.CreditGuardTradeDetailResult;

import unnamed.CacheCallback;
import unnamed.CacheTask;
import unnamed.CreditGuardSdk;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.RequestUtils;
import unnamed.Stats;
import unnamed.TrackPage;
import unnamed.TradeDetailAdapter;
import unnamed.TradeDetailCallback;

@TrackPage(value = "CgTradeDetailActivity")
public class CgTradeDetailActivity extends CgBaseActivity {
    private View loadingView;
    private ViewStub emptyStub;
    private TradeDetailAdapter adapter;
    private Request request;

    // Entry points for the trade detail request callback
    public static void saveTradeDetail(CgTradeDetailActivity activity, CreditGuardTradeDetailResult result) {
        activity.cacheTradeDetail(result);
    }

    /**
     * Gives the callback the empty-state stub; no code in this class inflates or shows it.
     */
    public static ViewStub getEmptyStub(CgTradeDetailActivity activity) {
        return activity.emptyStub;
    }

    public static void showTradeDetail(CgTradeDetailActivity activity, boolean fromCache, CreditGuardTradeDetailResult result) {
        activity.renderResult(fromCache, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_act_trade_detail);
        createBaseView();
        loadTradeDetail();
    }

    void createBaseView() {
        loadingView = findViewById(R.id.pbLoading);
        emptyStub = (ViewStub) findViewById(R.id.llTradeDetailEmpty);
        final ListView listView = (ListView) findViewById(R.id.llTradeDetail);

        adapter = new TradeDetailAdapter(this, getLayoutInflater());
        listView.setAdapter(adapter);
    }

    private void loadTradeDetail() {
        loadingView.setVisibility(View.VISIBLE);
        CacheTask<CreditGuardTradeDetailResult> task = new CacheTask<>();
        task.setType(CreditGuardTradeDetailResult.class);
        task.setListener(new CacheCallback() {
            @Override
            public void onResult(Object data) {
                // A null delivery records a zero time under key "2". The null is still passed on,
                // so the adapter receives null data and the request still starts.
                if (data == null) {
                    Stats.recordTime("2", 0L);
                }
                handleLoaded(true, JsonUtils.cast(CreditGuardTradeDetailResult.class, data));
            }
        });
        task.setCacheKey("cache_file_no_2");
    }

    private void handleLoaded(final boolean fromCache, final CreditGuardTradeDetailResult result) {
        // Once the activity is destroyed, nothing is rendered or requested.
        if (isActivityDestroyed()) {
            return;
        }

        if (isActivityResumed()) {
            renderResult(fromCache, result);
            startRequest();
        } else {
            // When not resumed, rendering and the request are queued together through
            // postWhenResumed, so neither runs while the activity is paused.
            postWhenResumed(new Runnable() {
                @Override
                public void run() {
                    renderResult(fromCache, result);
                    startRequest();
                }
            });
        }
    }

    private void renderResult(boolean fromCache, CreditGuardTradeDetailResult result) {
        // Only the cached path hides the loading view; a render from the network callback leaves
        // its visibility unchanged.
        if (fromCache) {
            loadingView.setVisibility(View.GONE);
        }

        adapter.setData(result == null ? null : result.tradeDetail);
    }

    private void cacheTradeDetail(CreditGuardTradeDetailResult result) {
        // A null result or an empty list is never stored, so an earlier non-empty cache entry is
        // not replaced by an empty one.
        if (result == null || ListUtils.isEmpty(result.tradeDetail)) {
            return;
        }
        // The response list is swapped for the adapter's current data before storing, so the cache
        // holds whatever the adapter holds after setData.
        result.tradeDetail = adapter.getData();
        CacheTask<CreditGuardTradeDetailResult> task = new CacheTask<>();
        task.setData(result);
        task.setCacheKey("cache_file_no_2");
    }

    final void startRequest() {
        // A request still in flight is reused rather than duplicated. This covers repeated calls,
        // such as one from handleLoaded and one from the callback.
        if (!RequestUtils.isRunning(request)) {
            request = CreditGuardSdk.getRequestManager().requestTradeDetail(new TradeDetailCallback(this, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter is null if destroy happens before createBaseView assigned it.
        if (adapter != null) {
            adapter.release();
        }
    }
}
