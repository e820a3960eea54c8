/*
 * Shows cash-flow data as an expandable list of monthly statistics groups whose children are that
 * month's transactions, and loads it only when the user is logged in. Statistics pages are fetched
 * through ApiClient2 and appended to statistics, which is rebuilt into articles for the
 * ArticleAdapter, and scrolling to the last row requests the next page. Tapping a collapsed group
 * fetches its detail list, converts each entry to a FlowIndex in bindDetails and hands the result
 * to the adapter for that group position. The canLoadMore flag and the expandedGroups map keep a
 * paging request or a group's detail request from being sent again while it is still in flight.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.CashFlowStatistics;
import com.lanrovan.creditcardmgr.vo.FlowArticlebloodUIData;
import com.lanrovan.creditcardmgr.vo.FlowIndex;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowStatistics;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.AppContext;
import unnamed.ArticleAdapter;
import unnamed.CollectionUtils;
import unnamed.ErrorHandler;
import unnamed.ImportResultEvent;
import unnamed.ImportStatus;
import unnamed.LoadMoreFooter;
import unnamed.LoadingDialogHelper;
import unnamed.StringUtils2;
import unnamed.UserManager;
import unnamed.ViewUtil;

/*
    流水陈列界面
 */
public class FlowsDisplayFragment extends BaseFragment implements AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{
    ExpandableListView listView;
    View emptyView;
    View loadingView;
    /**
     * Adapter-facing rows rebuilt from all of statistics after each page; the field is replaced
     * with a new list rather than mutated, so refreshList must pass it to the adapter again.
     */
    List<FlowArticlebloodUIData> articles = new ArrayList<FlowArticlebloodUIData>();
    /**
     * Accumulates every statistics page received in order; group positions index into this list.
     */
    List<CashFlowStatistics> statistics = new ArrayList<>();
    List<CashFlowDetailNew> details = new ArrayList<>();
    /**
     * Group positions whose detail request has been started; true means a later click only
     * re-expands the group instead of fetching again.
     */
    SparseBooleanArray expandedGroups = new SparseBooleanArray();
    /**
     * Paging gate: cleared when a next-page request is sent and set again when that request
     * returns data or fails, so an empty page leaves further paging off.
     */
    boolean canLoadMore;
    private LoadMoreFooter footerView;
    private ArticleAdapter<FlowArticlebloodUIData> adapter;
    /**
     * 1-based page number of the most recent statistics request.
     */
    private int page;
    private int pageSize;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_flows_statistical_details,null);
        bindViews(v);
        initList();
        return v;
    }

    private void bindViews(View v) {
        listView = (ExpandableListView)v.findViewById(R.id.flow_statistical_list);
        emptyView = v.findViewById(R.id.null_linear);
        loadingView = v.findViewById(R.id.loading_linear);
    }

    /**
     * Only a logged-in user gets the adapter, footer and listeners; otherwise adapter and
     * footerView stay null and no statistics are requested.
     */
    void initList(){
        if (UserManager.getInstance().isLoggedIn()) {
            page = 1;
            pageSize = 10;
            footerView = new LoadMoreFooter(getActivity());
            adapter = new ArticleAdapter<>(AppContext.getContext(), listView, true);
            adapter.setData(articles);

            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The footer row is added before the adapter is set and is the final row that onScroll
            // watches for to request another page.
            listView.addFooterView(footerView.createView());
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);
            listView.setOnGroupClickListener(this);

            ViewUtil.show(emptyView);
            ViewUtil.hide(loadingView);

            // First page request; false resets page to 1.
            loadStatistics(false);
        } else {
            ViewUtil.hide(emptyView);
            ViewUtil.show(loadingView);
        }
    }

    /**
     * Fetches the transactions for one statistics group by its yearMonth behind a loading dialog,
     * and expands the group only after bindDetails has handed the rows to the adapter. On failure
     * the group's expandedGroups entry is removed and the group collapsed, so the next click
     * fetches again.
     */
    private void loadGroupDetail(final int groupPosition){
        LoadingDialogHelper.showLoading(getActivity());

        if (statistics.get(groupPosition) != null){
            String yearMonth = statistics.get(groupPosition).getYearMonth();
            ApiClient2.getInstance(getActivity()).getCashFlowDetail("" + yearMonth, "1", new Response.Listener() {
                @Override
                public void onResponse(Object object) {
                    ListCashFlowDetailNew rsp = (ListCashFlowDetailNew) object;
                    // Overwrites the shared details field with this group's list, so it only ever
                    // holds the most recently fetched group.
                    details = rsp.getList();

                    if (!CollectionUtils.isEmpty((java.util.Collection<?>) details))
                        ViewUtil.hide(emptyView);

                    bindDetails(details, groupPosition);

                    LoadingDialogHelper.dismissLoading(getActivity());
                    ViewUtil.hide(loadingView);

                    // Expanding after binding means the children are already set when the group
                    // opens.
                    listView.expandGroup(groupPosition);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    expandedGroups.delete(groupPosition);
                    listView.collapseGroup(groupPosition);

                    ErrorHandler.handle(getActivity(), error);
                    LoadingDialogHelper.dismissLoading(getActivity());
                }
            });
        }
    }

    /*
    * load from service
    * */
    private void loadStatistics(final boolean loadMore) {
        // A next-page request advances page before sending, e.g. from 1 to 2; a fresh load resets
        // it to 1.
        if (loadMore){
            page += 1;
        }else{
            page = 1;
        }
        ApiClient2.getInstance(getActivity()).getCashFlowStatistics(page,new Response.Listener() {
            public void onResponse(Object response) {
                ListCashFlowStatistics listCashFlowStatistics = (ListCashFlowStatistics) response;
                ArrayList<CashFlowStatistics> list = listCashFlowStatistics.getListCashFlowStatistics();

                if (!CollectionUtils.isEmpty(list)) {

                    // New items are appended, so earlier groups keep their positions as pages
                    // arrive.
                    statistics.addAll(list);
                    canLoadMore = true;

                    // Rebuilds the whole article list from every accumulated page, not only the
                    // new one.
                    articles = FlowArticlebloodUIData.extract(statistics);

                    ViewUtil.hide(emptyView);
                    ViewUtil.hide(loadingView);

                    refreshList(list);
                } else {
                    // An empty page hides the empty view and shows the loading view; after a
                    // next-page request canLoadMore stays false here.
                    ViewUtil.hide(emptyView);
                    ViewUtil.show(loadingView);
                }

            }

        },new WacErrorListener(){
           public void onErrorResponse(WacError wacError){
               // Re-enables paging and rolls page back, e.g. a failed request for page 3 restores
               // page to 2, so the next scroll to the end asks for page 3 again.
               canLoadMore = true;
               if (loadMore) {
                   page -= 1;
               }
               ErrorHandler.handle(getActivity(), wacError);
               // Only a failed first load swaps the views; a failed next page leaves the list
               // already shown.
               if (!loadMore) {
                   ViewUtil.hide(emptyView);
                   ViewUtil.show(loadingView);
               }
           }
        });
    }

    /**
     * Hands the adapter the rebuilt articles list, which covers every page so far, then switches
     * the footer to its done message.
     */
    public void refreshList(List list){

        adapter.setData(articles);
        adapter.notifyDataSetChanged();
        footerView.showMessage(R.string.loadmore_done);
    }

    /**
     * Converts each transaction to a FlowIndex and passes the list to the adapter for the given
     * group position; a null or empty input still sends an empty list for that group.
     */
    final void bindDetails(List<CashFlowDetailNew> cashFlow, int position) {
        float amount = 0;
        BigDecimal subtractResult;
        List<FlowIndex> flowIndexList= new ArrayList<>();

        if (!CollectionUtils.isEmpty((Collection) cashFlow)) {

            for (CashFlowDetailNew c : cashFlow) {
                FlowIndex flowIndex = new FlowIndex();
                flowIndex.categoryId = c.getCatId();
                flowIndex.tradeDate = c.getTradeTime();
                // Net amount is income minus outgoing, computed in BigDecimal from the decimal
                // strings to avoid binary float error, e.g. income 100.5 and outgoing 30.25 give
                // 70.25, then turned back into a float.
                subtractResult = new BigDecimal(String.valueOf(c.getIncomeAmount())).subtract(
                        new BigDecimal(String.valueOf(c.getOutgoingAmount())));
                amount = Float.valueOf(subtractResult.toString());
                flowIndex.computeAmount = amount;
                flowIndex.cynRate = "";
                flowIndex.tradePlace = c.getTradeDesc();

                // Card text is the bank name, or nothing when it is null or empty, then a space
                // and the card number, so a missing bank name leaves a leading space.
                flowIndex.cardDes = new StringBuilder(StringUtils2.isNullOrEmpty(c.getBankName()) ? ""
                        : c.getBankName()).append(" ").append(c.getCardNo()).toString();

                flowIndexList.add(flowIndex);
            }
        }

        adapter.setDetails(flowIndexList,position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Consumes every child click without further action.
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers when the last visible row is the final row, the load-more footer; clearing
        // canLoadMore first stops the repeated scroll callbacks from sending duplicate page
        // requests.
        int position = view.getLastVisiblePosition();
        if(canLoadMore && position == view.getCount() - 1) {
            canLoadMore = false;
            footerView.showLoadingMore();
            loadStatistics(true);
            // After a new page is requested, remembered detail fetches are forgotten and expanded
            // groups collapsed, so each group fetches its details again on its next click.
            expandedGroups.clear();
            for (int groupPosition = 0; groupPosition < listView.getCount(); groupPosition++) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                }
            }
        }
    }

    /**
     * Returning true replaces the default expand and collapse handling. A collapsed group not yet
     * in expandedGroups is fetched and marked; a marked one is just expanded again, and an
     * expanded one is collapsed.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!listView.isGroupExpanded(groupPosition)) {
            if (!expandedGroups.get(groupPosition, false)){
                loadGroupDetail(groupPosition);
                expandedGroups.put(groupPosition, true);
            } else {
                listView.expandGroup(groupPosition);
            }
        } else {
            listView.collapseGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 1000 closes the host activity and posts an import
        // success event on the app event bus.
        if(resultCode == Activity.RESULT_OK && requestCode == 1000) {
            getActivity().finish();
            AppContext.getEventBus().post(new ImportResultEvent(ImportStatus.SUCCESS));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
