/*
 * Shows the sold-out products of one tab, whose WcbTypeTab arrives serialized in the "tab_data"
 * argument. When arguments are present, the view builds the list, adapter and pull-to-refresh
 * frame; without them nothing is wired. A pull asks FinanceService for the tab again by its id,
 * and TypeTabCallback hands a non-null result to the adapter and ends the refresh indicator.
 * Tapping a P2P or fund row records a tracking event and opens the product's detail URL in
 * WebBaseActivity.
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

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.FinanceService;
import unnamed.ProductListItem;
import unnamed.PullRefreshChecks;
import unnamed.PullRefreshHandler;
import unnamed.ResponseCallback;
import unnamed.SerializationUtils;
import unnamed.SoldOutProductAdapter;
import unnamed.ValueUtils;

/**
 * typeTab starts from the arguments and is replaced by each non-null refresh response. onRefresh
 * reads its tabId, so later pulls use the latest tab.
 */
public class PreviousSoldOutFragment extends BaseFragment {WcbTypeTab typeTab;
    private SoldOutProductAdapter adapter;
    private SparseArray<CountDownTimer> countdownTimers = new SparseArray<>();

    PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Static accessors used by the nested ProductClickListener, SoldOutRefreshHandler and
     * TypeTabCallback.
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

    private void initIfArguments() {
        if (getArguments() != null) {
            // Deserialized on every view creation, so a recreated view starts again from the
            // argument bytes rather than from a refreshed tab.
            typeTab = SerializationUtils.deserialize(getArguments().getByteArray("tab_data"), WcbTypeTab.class);
            initViews();
        }
    }

    private void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_refresh_view_frame);
        listView = (ListView) findViewById(R.id.pull_refresh_listview);
        listView.setOnItemClickListener(new ProductClickListener(this));

        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new SoldOutRefreshHandler(this));

        // The adapter gets the initial tab here, and TypeTabCallback swaps in later tabs through
        // setTypeTab.
        adapter = new SoldOutProductAdapter(this, getActivity(), typeTab);
        listView.setAdapter(adapter);
    }

    private void openWebPage(String url) {
        Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
        // WebBaseActivity receives the page address under the "from_url" extra.
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    private void requestProducts(int tabId) {

        TypeTabCallback request = new TypeTabCallback(this);
        FinanceService.getInstance().requestTypeTab(tabId, request);
        // The callback is also registered with the base class through addResponseHandle after the
        // request is sent.
        addResponseHandle(request);
    }

    public static class ProductClickListener implements AdapterView.OnItemClickListener {
        final PreviousSoldOutFragment fragment;

        ProductClickListener(PreviousSoldOutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem is read from the parent's adapter, so rows that are not ProductListItem do
            // nothing.
            if (parent.getAdapter().getItem(position) instanceof ProductListItem) {
                ProductListItem wrapperItem = (ProductListItem) parent.getAdapter().getItem(position);
                // The cast follows the type: 3 means the data is an AppP2pProduct, and 1 or 2
                // means an AppFund. Any other type is ignored.
                if (wrapperItem.type == 3) {
                    AppP2pProduct p2pProduct = (AppP2pProduct) wrapperItem.data;
                    String productCode = ValueUtils.orEmpty(p2pProduct.code);
                    AppManager.getTracker().trackEventWithValue(5332, productCode);
                    AppManager.getTracker().trackEventKeyWithParams("client_market_detail",AppUtils.productParams(productCode));
                    PreviousSoldOutFragment.openWebPageFrom(this.fragment, p2pProduct.detailUrl);
                } else if (wrapperItem.type == 1 || wrapperItem.type == 2) {

                    AppFund appFund = (AppFund) wrapperItem.data;
                    // Both branches log the same event and key, so the two product kinds differ
                    // only in which model supplies the code and URL.
                    String productCode = ValueUtils.orEmpty(appFund.code);
                    AppManager.getTracker().trackEventWithValue(5332, productCode);
                    AppManager.getTracker().trackEventKeyWithParams("client_market_detail",AppUtils.productParams(productCode));
                    PreviousSoldOutFragment.openWebPageFrom(this.fragment, appFund.detailUrl);
                }
            }
        }
    }

    static class SoldOutRefreshHandler implements PullRefreshHandler {
        final PreviousSoldOutFragment fragment;

        SoldOutRefreshHandler(PreviousSoldOutFragment fragment) {
            this.fragment = fragment;
        }

        @Override public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
            return PullRefreshChecks.canContentPullDown(frame, content, header);
        }

        @Override public void onRefresh(PtrFrameLayout frame) {
            PreviousSoldOutFragment.requestProductsOf(this.fragment, this.fragment.typeTab.tabId);
        }
    }

    static class TypeTabCallback extends ResponseCallback<WcbTypeTab> {
        final PreviousSoldOutFragment fragment;

        TypeTabCallback(PreviousSoldOutFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void onSuccess(WcbTypeTab wcbTypeTab) {
            if (!this.fragment.isFragmentAddedAndShown()) {
                // refreshLayout is null-checked because it is assigned only when arguments were
                // present. The response is discarded while the fragment is hidden.
                if (this.fragment.refreshLayout != null) {
                    this.fragment.refreshLayout.refreshComplete();
                }
                return;
            }

            // A null response keeps the current tab and adapter data but still ends the indicator
            // below.
            if (wcbTypeTab != null) {
                this.fragment.typeTab = wcbTypeTab;
                PreviousSoldOutFragment.getAdapter(this.fragment).setTypeTab(this.fragment.typeTab);
            }
            this.fragment.refreshLayout.refreshComplete();
        }

        @Override public void onError(ResultError resultError, Throwable throwable) {
            // When hidden or removed, this completes the pull indicator and returns before super.onError.
            if (!this.fragment.isFragmentAddedAndShown()) {
                if (this.fragment.refreshLayout != null) {
                    this.fragment.refreshLayout.refreshComplete();
                }
                return;
            }

            // Base error handling runs only for a visible fragment, and the indicator is then
            // ended as on success.
            super.onError(resultError, throwable);
            this.fragment.refreshLayout.refreshComplete();
        }
    }
}
