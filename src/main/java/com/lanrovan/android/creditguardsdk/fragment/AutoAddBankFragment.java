/*
 * Shows a list of banks for adding a card automatically. The view starts with a loading indicator,
 * a cache read fills the list and hides the indicator, and only then is the bank list requested
 * from the server API. The static updateBankView and saveBankList let code outside the class
 * redraw the list and write a result back to the cache file that the startup read uses. Tapping a
 * bank sends a tracking event with its id and opens the add flow for that bank.
 */
package com.lanrovan.android.creditguardsdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.result.CGNbkBankListResult;
import com.lanrovan.creditguard.protocol.vo.CGNbkBank;

import unnamed.CacheCallback;
import unnamed.CacheTask;
import unnamed.CgTracker;
import unnamed.JsonUtils;
import unnamed.ListDivider;
import unnamed.NbkBankAdapter;
import unnamed.NbkBankListListener;
import unnamed.OnBankClickListener;
import unnamed.PageName;
import unnamed.RequestUtils;
import unnamed.SdkManager;
import unnamed.Stats;

/**
 * 自动添加卡片
 */
@PageName(name = "AutoAddBankFragment")
public class AutoAddBankFragment extends CgBaseFragment {

    /**
     * Created in setupList and used by applyBankList, so list updates are only valid once
     * onCreateView has run.
     */
    private NbkBankAdapter bankAdapter;
    /**
     * The host activity, captured in onAttach; setupList needs it for the layout manager and
     * divider, which works because attach comes before view creation.
     */
    private Context context;
    /**
     * The server list request in flight, kept so requestBanks can skip a duplicate call and
     * onDestroyView can cancel it.
     */
    private Request request;
    /**
     * Progress indicator shown while the cached list loads; applyBankList hides it only when
     * hideLoading is true.
     */
    private View loadingView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is built, so neither the list nor the cache read is set
        // up.
        if (container == null) return null;

        View view = inflater.inflate(R.layout.cg_frg_auto_add_bank, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_bank);
        loadingView = view.findViewById(R.id.pbLoading);
        loadingView.setVisibility(View.VISIBLE);
        setupList(recyclerView, inflater);
        // The cache read starts after setupList so the adapter exists when the cached result is
        // applied.
        loadBankCache();
        return view;
    }

    private void setupList(RecyclerView recyclerView, LayoutInflater inflater) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        recyclerView.addItemDecoration(new ListDivider(context, LinearLayoutManager.VERTICAL, metrics));
        bankAdapter = new NbkBankAdapter(inflater);
        bankAdapter.setOnBankClickListener(new OnBankClickListener() {
            @Override
            public void onBankSelected(CGNbkBank bank) {
                // The selected bank's id is sent as a string with the tracking event.
                CgTracker.onEvent(2516/*自动添加信用卡*/,String.valueOf(bank.bankId));
                FragmentActivity activity = AutoAddBankFragment.this.getActivity();
                // fragment销毁则activity==null
                if(activity != null && !AutoAddBankFragment.this.getActivity().isFinishing()) {
                    SdkManager.getNavigator().openAutoAddBank(activity, 100, bank);
                }
            }
        });
        recyclerView.setAdapter(bankAdapter);
    }

    // Shows the cached list first; the server request follows once it is loaded.
    private void loadBankCache() {
        CacheTask cache = new CacheTask();
        cache.setResultType(CGNbkBankListResult.class, false);
        cache.setCallback(new CacheCallback() {
            @Override
            public void onResult(Object object) {
                onBankListResult(JsonUtils.cast(CGNbkBankListResult.class, object));
            }
        });
        // Reads the same file that cacheBankList writes, so the last saved server result is shown
        // first on the next open.
        cache.execute("cache_file_no_4");
    }

    final void onBankListResult(CGNbkBankListResult result) {
        // A result arriving after destroy or once the view is gone is dropped, and no server
        // request is started from it.
        if(isDestroyedState() || getView() == null) return;
        // A null cache result still hides the indicator and passes null to the adapter.
        applyBankList(true, result);
        // The server request starts only from here, so it runs after the cache read has reported
        // back.
        requestBanks();
    }

    private void requestBanks() {
        // While an earlier request is still running, no second one is sent.
        if(RequestUtils.isRunning(request)) return;
        request = SdkManager.getApi().requestNbkBankList(new NbkBankListListener(this, null));
    }

    /**
     * Static access to the private applyBankList; passing hideLoading false updates the list and
     * leaves the indicator as it is.
     */
    public static void updateBankView(AutoAddBankFragment view, boolean hideLoading, CGNbkBankListResult list) {
        view.applyBankList(hideLoading, list);
    }

    public static void saveBankList(AutoAddBankFragment view, CGNbkBankListResult result) {
        view.cacheBankList(result);
    }

    private void cacheBankList(CGNbkBankListResult result) {
        // Null results are skipped, so they never overwrite the cached list.
        if (result != null) {
            Stats.recordTime("4", result.lastUptTime);
            CacheTask cache = new CacheTask();
            cache.setData(result, false);
            cache.execute("cache_file_no_4");
        }
    }

    private void applyBankList(boolean hideLoading, CGNbkBankListResult result) {
        if (hideLoading) {
            loadingView.setVisibility(View.GONE);
        }
        bankAdapter.setBanks(result == null ? null : result.nbkBanks);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending list request once the view is gone; cache results that arrive late are
        // dropped separately by onBankListResult.
        RequestUtils.cancel(request);
    }
}
