/*
 * Shows the product list of a single finance tab. The tab is read from the fragment arguments as a
 * serialized WcbTypeTab and handed to a SoldOutProductAdapter that backs a ListView. A
 * pull-to-refresh requests the tab again by its id from FinanceService and gives a newer result to
 * the adapter. Tapping a product item records tracking events and opens its detail URL in
 * WebBaseActivity. The views are set up only when the arguments hold a tab that can be
 * deserialized.
 */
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

import unnamed.ResponseCallback;
import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.ValueUtils;
import unnamed.SoldOutProductAdapter;
import unnamed.ProductListItem;
import unnamed.FinanceService;
import unnamed.SerializationUtils;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

public class FinanceProductListFragment extends BaseFragment {
    PtrClassicFrameLayout pullRefreshView;
    /**
     * Replaced by the newest tab from a successful refresh, so refreshes request the current
     * tabId.
     */
    WcbTypeTab tab;

    private ListView listView;
    private SoldOutProductAdapter adapter;
    /**
     * Keyed by int. It is exposed through the static getCountDownTimers accessor.
     */
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fin_sdk_product_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here rather than in onSuperCreateView, because findViewById needs
        // the created view.
        readTabFromArguments();
    }

    private void readTabFromArguments() {
        if (getArguments() != null) {
            byte[] tabData = getArguments().getByteArray("tab_data");
            // A missing or empty "tab_data" array leaves the fragment without a tab and without
            // initialized views.
            if (tabData == null || tabData.length == 0) {
                return;
            }
            tab = SerializationUtils.deserialize(tabData, WcbTypeTab.class);
            if (tab != null) {
                // Only a tab that deserializes to a non-null object leads to view setup, so the
                // refresh handler can assume that tab is set.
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
                // Only ProductListItem rows react to a tap. Type 3 carries an AppP2pProduct, and
                // types 1 and 2 carry an AppFund. Any other type is ignored.
                if (parent.getAdapter().getItem(position) instanceof ProductListItem) {
                    ProductListItem item = (ProductListItem) parent.getAdapter().getItem(position);
                    if (item.type == 3) {
                        AppP2pProduct product = (AppP2pProduct) item.data;
                        // orEmpty keeps a null product code from reaching the tracker.
                        String productCode = ValueUtils.orEmpty(product.code);
                        AppManager.getTracker().track(5332, productCode);
                        AppManager.getTracker().track("client_market_detail", AppUtils.productParams(productCode));
                        openDetailUrl(product.detailUrl);
                    } else if (item.type == 1 || item.type == 2) {
                        AppFund product = (AppFund) item.data;
                        String productCode = ValueUtils.orEmpty(product.code);
                        AppManager.getTracker().track(5332, productCode);
                        AppManager.getTracker().track("client_market_detail", AppUtils.productParams(productCode));
                        openDetailUrl(product.detailUrl);
                    }
                }
            }
        });

        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        pullRefreshView.setHeaderView(header);
        pullRefreshView.addPtrUIHandler(header);
        pullRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list content can be pulled down, so scrolling up
                // inside the list is not mistaken for a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadTabData(tab.tabId);
            }
        });

        adapter = new SoldOutProductAdapter(this, getActivity(), tab);
        listView.setAdapter(adapter);

    }

    private void openDetailUrl(String url) {
        Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
        // WebBaseActivity reads the page to open from the "from_url" extra, the same key
        // FinanceWebFragment uses.
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    private void loadTabData(int tabId) {
        ResponseCallback<WcbTypeTab> subscriber = new ResponseCallback<WcbTypeTab>() {
            @Override
            public void onSuccess(WcbTypeTab tabNew) {
                // Results that arrive while the fragment is not added and shown are dropped, but
                // the refresh indicator is ended either way.
                if (isFragmentAddedAndShown()) {
                    if (tabNew != null) {
                        tab = tabNew;
                        adapter.setTypeTab(tab);
                    }
                }
                FinanceProductListFragment.this.pullRefreshView.refreshComplete();
            }

            @Override
            public void onError(ResultError error, Throwable throwable) {
                if (isFragmentAddedAndShown()) {
                    // The default error handling runs only while the fragment is added and shown.
                    super.onError(error, throwable);
                }
                FinanceProductListFragment.this.pullRefreshView.refreshComplete();
            }
        };
        // The callback is also registered through addResponseHandle after the request is started.
        FinanceService.getInstance().requestTypeTab(tabId, subscriber);
        addResponseHandle(subscriber);
    }

    public static SparseArray getCountDownTimers(FinanceProductListFragment fragment) {
        return fragment.countDownTimers;
    }

    public static SoldOutProductAdapter getAdapter(FinanceProductListFragment fragment) {
        return fragment.adapter;
    }

}
