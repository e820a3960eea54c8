package com.jalvotra.financessdk.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.lanrovan.finance.product.models.WcbTypeTab;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import unnamed.AppUtils;
import unnamed.FinanceService;
import unnamed.SerializationUtils;
import unnamed.SoldOutProductAdapter;

/**
 * Shows a tab's sold-out products with pull-to-refresh. typeTab is replaced by each successful
 * refresh.
 */
public class PreviousSoldOutFragment extends BaseFragment {WcbTypeTab typeTab;
    private SoldOutProductAdapter adapter;
    private SparseArray<CountDownTimer> countdownTimers = new SparseArray<>();

    PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Static accessors let PreviousSoldOutFragment$1 to $3 reach private members.
     */
    static void requestProductsOf(PreviousSoldOutFragment fragment, int tabId) {
        fragment.requestProducts(tabId);
    }

    static void openWebPageFrom(PreviousSoldOutFragment fragment, String url) {
        fragment.openWebPage(url);
    }

    public static SoldOutProductAdapter getAdapter(PreviousSoldOutFragment fragment) {
        return fragment.adapter;
    }

    public static SparseArray<CountDownTimer> getCountdownTimers(PreviousSoldOutFragment fragment) {
        return fragment.countdownTimers;
    }

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fin_sdk_product_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIfArguments();
    }

    /**
     * The views, list and adapter are set up only when arguments exist; without them refreshLayout
     * and adapter stay null.
     */
    private void initIfArguments() {
        if (getArguments() != null) {
            typeTab = SerializationUtils.deserialize(getArguments().getByteArray("tab_data"), WcbTypeTab.class);
            initViews();
        }
    }

    private void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_refresh_view_frame);
        listView = (ListView) findViewById(R.id.pull_refresh_listview);
        listView.setOnItemClickListener(new PreviousSoldOutFragment$1(this));

        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PreviousSoldOutFragment$2(this));

        // The adapter is created last, after the list and refresh handler are wired, and uses the
        // current typeTab.
        adapter = new SoldOutProductAdapter(this, getActivity(), typeTab);
        listView.setAdapter(adapter);
    }

    private void openWebPage(String url) {
        Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
        // The url is passed under the extra key "from_url".
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    /**
     * The request is issued first, then registered through addResponseHandle.
     */
    private void requestProducts(int tabId) {

        PreviousSoldOutFragment$3 request = new PreviousSoldOutFragment$3(this);
        FinanceService.getInstance().requestTypeTab(tabId, request);
        addResponseHandle(request);
    }

}
