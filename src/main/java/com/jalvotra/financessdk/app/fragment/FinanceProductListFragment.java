package com.jalvotra.financessdk.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.lanrovan.finance.product.models.AppFund;
import com.lanrovan.finance.product.models.AppP2pProduct;
import com.lanrovan.finance.product.models.WcbTypeTab;
import com.lanrovan.idl.service.ResultError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ApiSubscriber;
import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.IntentUtils;
import unnamed.ProductCodeFormatter;
import unnamed.ProductListAdapter;
import unnamed.ProductListItem;
import unnamed.ProductService;
import unnamed.SerializationUtils;
import unnamed.cec;
import unnamed.cee;

public class FinanceProductListFragment extends BaseFragment {
    PtrClassicFrameLayout pullRefreshView;
    WcbTypeTab tab;

    private ListView listView;
    private ProductListAdapter adapter;
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fin_sdk_product_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readTabFromArguments();
    }

    /**
     * The views are set up only when the arguments hold non-empty tab data that deserialises.
     * Otherwise the list, refresh view and adapter stay null.
     */
    private void readTabFromArguments() {
        if (getArguments() != null) {
            byte[] tabData = getArguments().getByteArray("tab_data");
            if (tabData == null || tabData.length == 0) {
                return;
            }
            tab = SerializationUtils.deserialize(tabData, WcbTypeTab.class);
            if (tab != null) {
                initViews();
            }
        }
    }

    private void initViews() {
        pullRefreshView = (PtrClassicFrameLayout) findViewById(R.id.pull_refresh_view_frame);
        listView = (ListView) findViewById(R.id.pull_refresh_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only ProductListItem rows open a detail page. Type 3 rows carry an
                // AppP2pProduct, types 1 and 2 carry an AppFund, and any other type is ignored.
                if (parent.getAdapter().getItem(position) instanceof ProductListItem) {
                    ProductListItem item = (ProductListItem) parent.getAdapter().getItem(position);
                    if (item.type == 3) {
                        AppP2pProduct product = (AppP2pProduct) item.data;
                        String productCode = ProductCodeFormatter.format(product.code);
                        // Both product kinds log the same two events with the formatted code
                        // before opening the page.
                        AppManager.getTracker().trackEvent(5332, productCode);
                        AppManager.getTracker().trackEvent("client_market_detail", AppUtils.encodeValue(productCode));
                        openDetailUrl(product.detailUrl);
                    } else if (item.type == 1 || item.type == 2) {
                        AppFund product = (AppFund) item.data;
                        String productCode = ProductCodeFormatter.format(product.code);
                        AppManager.getTracker().trackEvent(5332, productCode);
                        AppManager.getTracker().trackEvent("client_market_detail", AppUtils.encodeValue(productCode));
                        openDetailUrl(product.detailUrl);
                    }
                }
            }
        });

        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        pullRefreshView.setHeaderView(header);
        pullRefreshView.addPtrUIHandler(header);
        pullRefreshView.setPtrHandler(new cee() {
            @Override
            public boolean a(PtrFrameLayout frame, View content, View header) {
                return cec.b(frame, content, header);
            }

            @Override
            public void a(PtrFrameLayout frame) {
                // Uses the id of the current tab, which is replaced by every successful load.
                loadTabData(tab.tabId);
            }
        });

        adapter = new ProductListAdapter(this, getActivity(), tab);
        listView.setAdapter(adapter);

    }

    private void openDetailUrl(String url) {
        Intent intent = IntentUtils.newIntent(getActivity(), WebBaseActivity.class);
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    private void loadTabData(int tabId) {
        ApiSubscriber<WcbTypeTab> subscriber = new ApiSubscriber<WcbTypeTab>() {
            @Override
            public void onNext(WcbTypeTab tabNew) {
                // Results that arrive while the fragment is not added and shown are dropped,
                // including the call that ends the refresh indicator.
                if (isFragmentAddedAndShown()) {
                    // A null result keeps the previous tab but still ends the refresh.
                    if (tabNew != null) {
                        tab = tabNew;
                        adapter.setTab(tab);
                    }
                    FinanceProductListFragment.this.pullRefreshView.refreshComplete();
                }
            }

            @Override
            public void onError(ResultError error, Throwable throwable) {
                if (isFragmentAddedAndShown()) {
                    super.onError(error, throwable);
                    FinanceProductListFragment.this.pullRefreshView.refreshComplete();
                }
            }
        };
        ProductService.getInstance().fetchTab(Integer.valueOf(tabId), subscriber);
        addResponseHandle(subscriber);
    }

    /**
     * These accessors return the fragment's own objects. The timer map starts empty, and the
     * adapter is null until initViews runs.
     */
    public static SparseArray getCountDownTimers(FinanceProductListFragment fragment) {
        return fragment.countDownTimers;
    }

    public static ProductListAdapter getAdapter(FinanceProductListFragment fragment) {
        return fragment.adapter;
    }

}
