/*
 * Shows the list of deposit banks. A loading indicator is shown, a cache read fills the list and
 * hides the indicator, and then the deposit bank list is requested from the server API. Static
 * methods let code outside the class redraw the list, write a result back to the cache file read
 * at startup, and fetch the callback installed with setListener.
 */
package com.lanrovan.android.creditguardsdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.result.DepositBankListResult;

import unnamed.CacheCallback;
import unnamed.CacheTask;
import unnamed.DepositBankAdapter;
import unnamed.JsonUtils;
import unnamed.DepositBankCallback;
import unnamed.DepositBankListListener;
import unnamed.ListDivider;
import unnamed.PageName;
import unnamed.RequestUtils;
import unnamed.SdkManager;
import unnamed.Stats;

@PageName(name = "DepositBankListFragment")
public class DepositBankListFragment extends CgBaseFragment {

    private Context context;
    /**
     * Built with this fragment as well as the inflater, so the adapter has a reference to the
     * fragment.
     */
    private DepositBankAdapter bankAdapter;
    private Request request;
    private View loadingView;
    /**
     * Set only through setListener and read through getListener; stays null if setListener is
     * never called.
     */
    private DepositBankCallback listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, and with no early return when the container
        // is null.
        View view = inflater.inflate(R.layout.cg_frg_deposit, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvDepositBank);
        loadingView = view.findViewById(R.id.pbLoading);
        loadingView.setVisibility(View.VISIBLE);
        setupList(recyclerView, inflater);
        // The cache read starts after setupList so bankAdapter exists when the cached result
        // arrives.
        loadBankCache();
        return view;
    }

    private void setupList(RecyclerView recyclerView, LayoutInflater inflater) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        recyclerView.addItemDecoration(new ListDivider(context, LinearLayoutManager.VERTICAL, metrics));
        bankAdapter = new DepositBankAdapter(this, inflater);
        recyclerView.setAdapter(bankAdapter);
    }

    // Shows the cached list first; the server request follows once it is loaded.
    private void loadBankCache() {
        CacheTask cache = new CacheTask();
        cache.setResultType(DepositBankListResult.class, false);
        cache.setCallback(new CacheCallback() {
            @Override
            public void onResult(Object object) {
                onBankListResult(JsonUtils.cast(DepositBankListResult.class, object));
            }
        });
        // The same file that cacheBankList writes, so the last stored server result appears first
        // on the next open.
        cache.execute("cache_file_no_6");
    }

    private void onBankListResult(DepositBankListResult result) {
        // Results arriving after destroy or once the view is gone are dropped, and no server
        // request follows from them.
        if (isDestroyedState() || getView() == null) return;
        // A null cache result still hides the indicator and hands null to the adapter.
        applyBankList(true, result);
        // Because of this, the server request starts only after the cache read has reported back.
        requestBanks();
    }

    private void applyBankList(boolean hideLoading, DepositBankListResult result) {
        if (hideLoading) {
            loadingView.setVisibility(View.GONE);
        }
        bankAdapter.setBanks(result == null ? null : result.depositBanks);
    }

    public static DepositBankCallback getListener(DepositBankListFragment fragment){
        return fragment.listener;
    }
    /**
     * Passing hideLoading false refreshes the list and leaves the indicator as it is.
     */
    public static void updateBankView(DepositBankListFragment view, boolean hideLoading, DepositBankListResult result) {
        view.applyBankList(hideLoading, result);
    }

    public static void saveBankList(DepositBankListFragment view, DepositBankListResult result) {
        view.cacheBankList(result);
    }

    private void requestBanks() {
        // While a request is still running, no second one is sent.
        if (RequestUtils.isRunning(request)) return;
        request = SdkManager.getApi().requestDepositBankList(new DepositBankListListener(this, null));
    }

    private void cacheBankList(DepositBankListResult result) {
        // Null results are not cached, so the last stored list is kept.
        if (result != null) {
            Stats.recordTime("10", result.lastUpdateTime);
            CacheTask cache = new CacheTask();
            cache.setData(result, false);
            cache.execute("cache_file_no_6");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending list request once the view is gone; cache results that arrive late
        // are dropped by onBankListResult.
        RequestUtils.cancel(request);
    }

    public void setListener(DepositBankCallback listener) {
        this.listener = listener;
    }
}
