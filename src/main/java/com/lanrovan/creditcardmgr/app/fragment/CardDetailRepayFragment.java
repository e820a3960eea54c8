/*
 * Lists a credit card's repayment records as an expandable list: each group is one bill with its
 * summed repayment, each child one record within it. loadPayments requests a page from
 * CreditCardApi; page 1 replaces the list, while later pages, requested from onScroll when the
 * last row is visible and hasMore is set, are merged into the adapter's current data. Each
 * response builds a new PaymentListAdapter and sets it on the list. Before data arrives, and on
 * failure or an empty result, the adapter shows a single group whose view is a shared loading,
 * failed or empty view chosen by its LoadState.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CardDetailPayment;
import com.lanrovan.creditcardmgr.vo.CardDetailPaymentHolder;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.IHolder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppGlobals;
import unnamed.BillListEmptyView;
import unnamed.CreditCardApi;
import unnamed.DateUtils;
import unnamed.LoadMoreFooter;
import unnamed.ViewUtils;

public class CardDetailRepayFragment extends BaseFragment implements AbsListView.OnScrollListener {


    public ExpandableListView listView;

    /**
     * Stored by setCreditCardDetail and reused by the retry click and by scroll-triggered page
     * loads.
     */
    public CreditCardDetail creditCardDetail;
    public boolean created = false;

    /**
     * Set only after a response with at least 10 records and cleared as soon as the next page is
     * requested, so one scroll starts one request.
     */
    public boolean hasMore = false;
    private PaymentListAdapter paymentAdapter;
    /**
     * Page number sent to the API, starting at 1; reset to 1 for a fresh load and incremented for
     * each load-more.
     */
    public int page = 1;
    private LoadMoreFooter footerHelper;

    /**
     * Created once in initStateViews and returned as the group view in the non-data states.
     */
    private View emptyView, failedView, loadingView;

    private TextView failedText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_detail_repay, container, false);
        footerHelper = new LoadMoreFooter(getActivity());
        listView = (ExpandableListView) root.findViewById(R.id.id_stickynavlayout_innerscrollview);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView p, View v, int i, long l) {
                // While group 0 is only a loading, empty or failed placeholder, a click collapses
                // it and returns false, leaving it to the list's own handling; for real groups the
                // handler toggles expansion itself and returns true to consume the click.
                if (i == 0 && paymentAdapter.state != BillListEmptyView.LoadState.NORMAL_DATA) {
                    listView.collapseGroup(i);
                    return false;
                } else {
                    if (listView.isGroupExpanded(i)) {
                        listView.collapseGroup(i);
                    } else {
                        listView.expandGroup(i);
                    }
                    return true;
                }
            }
        });

        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_deatil_bottom_kong,
                null);
        // The load-more footer is added before the blank bottom footer, so it sits directly under
        // the records.
        listView.addFooterView(footerHelper.createView());
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        // An adapter without data starts in LOADING, so the list first shows the loading view as
        // its single group.
        paymentAdapter = new PaymentListAdapter(null);
        listView.setAdapter(paymentAdapter);

        //footer默认隐藏
        footerHelper.hideLoadingMore();
        // The state views must exist before a load can finish, because getGroupView returns them.
        initStateViews();

        // Loads a detail that was set before the view was created.
        if (creditCardDetail != null) {
            loadPayments(creditCardDetail, false);
        }

        created = true;
        return root;
    }

    @Override
    public void onReset() {

    }

    /**
     * Always stores the detail; after creation it also reloads from page 1.
     */
    public void setCreditCardDetail(CreditCardDetail detail) {
        if (created) {

            this.creditCardDetail = detail;
            loadPayments(detail, false);
        } else {

            this.creditCardDetail = detail;
        }
    }

    //加载失败、空数据与加载中的视图
    private void initStateViews() {
        failedView = LayoutInflater.from(getActivity()).inflate(R.layout.records_detail_failed, null);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.records_detail_load_empty, null);
        failedText = (TextView) failedView.findViewById(R.id.tvFailedThird);
        failedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the failed view starts again at page 1 with the stored detail.
                loadPayments(creditCardDetail, false);
            }
        });
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.records_detail_loading, null);
    }

    //加载
    public void loadPayments(CreditCardDetail detail, final boolean isLoadMore) {
        //是否加载更多
        if (isLoadMore) {
            // The page is incremented before the request, so the first load-more after page 1 asks
            // for page 2.
            page++;
        } else {
            page = 1;
        }

        // The response listener merges or replaces data; the error listener only stops paging and
        // may change the placeholder state.
        CreditCardApi.getInstance(AppGlobals.getApplicationContext()).getPaymentRecords(detail.getId(), detail.getImportType(), page, new com.android.volley.Response.Listener<CardDetailPayment>() {
            @Override
            public void onResponse(CardDetailPayment cardDetailPayment) {
                handlePayments(cardDetailPayment);
            }

            public void handlePayments(CardDetailPayment cardDetailPayment) {
                listView.setVisibility(View.VISIBLE);
                // Counted from this response alone, before any merge, so hasMore reflects the size
                // of the latest page.
                final int pageSize = cardDetailPayment.getRepayRecords() != null ? cardDetailPayment.getRepayRecords().size() : 0;
                // Only a load-more merges: the new page's records are added to the current
                // adapter's data via addRepayRecordsBean and the merged result replaces the
                // response, while a fresh load discards the old data.
                if (paymentAdapter != null && paymentAdapter.payment != null && paymentAdapter.payment.getRepayRecords() != null) {
                    if (isLoadMore) {
                        CardDetailPayment payment = paymentAdapter.payment.addRepayRecordsBean(cardDetailPayment);
                        cardDetailPayment = payment;
                    }
                }

                // A new adapter is built for each response and set on the list, so the list
                // rebuilds its rows from the combined data.
                paymentAdapter = new PaymentListAdapter(cardDetailPayment);
                paymentAdapter.attachTo(listView);
                paymentAdapter.setState(BillListEmptyView.LoadState.NORMAL_DATA);
                // Ten or more records in this response means another page may exist.
                hasMore = pageSize >= 10;
                hideFooter();
            }

        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // Errors stop paging; the placeholder changes only when no records are shown yet,
                // so a failed load-more keeps the existing list.
                hideFooter();
                hasMore = false;
                if (paymentAdapter == null || paymentAdapter.payment == null || paymentAdapter.payment.getRepayRecords().size() <= 0) {
                    // An error message equal to 无数据 counts as an empty result rather than a
                    // failure.
                    if (TextUtils.equals(error.getErrMsg(), "无数据")) {
                        paymentAdapter.setState(BillListEmptyView.LoadState.GROUP_EMPTY);
                    } else {
                        paymentAdapter.setState(BillListEmptyView.LoadState.FAIL);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Checked on every scroll callback; getCount includes the footers, so the last visible
        // position equals getCount() - 1 only when the blank bottom footer is on screen, and
        // hasMore is cleared first so later scroll events start no second request.
        if (hasMore) {
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                hasMore = false;
                showFooter();
                loadPayments(creditCardDetail, true);
            }
        }
    }

    public void showFooter() {
        footerHelper.showLoadingMore();
    }

    public void hideFooter() {
        footerHelper.hideLoadingMore();
    }

    /**
     * Wraps one CardDetailPayment: groups are its repay records and children their bill records,
     * while state decides whether real groups or one placeholder group is shown.
     */
    class PaymentListAdapter extends BaseExpandableListAdapter {

        CardDetailPayment payment;
        /**
         * Starts as LOADING, so a new adapter shows the loading placeholder until setState changes
         * it.
         */
        private BillListEmptyView.LoadState state = BillListEmptyView.LoadState.LOADING;

        public PaymentListAdapter(CardDetailPayment payment) {
            this.payment = payment;
        }

        /**
         * Notifies the list so it asks again for counts and views under the new state.
         */
        public void setState(BillListEmptyView.LoadState state) {
            this.state = state;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            // Placeholder states always report exactly one group.
            if (state == BillListEmptyView.LoadState.LOADING || state == BillListEmptyView.LoadState.GROUP_EMPTY || state == BillListEmptyView.LoadState.FAIL) {
                return 1;
            }

            // In NORMAL_DATA the group count is the record count; with zero records the state
            // becomes GROUP_EMPTY and one placeholder group is reported, so an empty page shows
            // the empty view.
            if (payment.getRepayRecords().size() > 0) {
                state = BillListEmptyView.LoadState.NORMAL_DATA;
                return payment.getRepayRecords().size();
            } else {
                if (state == BillListEmptyView.LoadState.NORMAL_DATA) {
                    state = BillListEmptyView.LoadState.GROUP_EMPTY;
                }

                return 1;
            }

        }

        @Override
        public int getChildrenCount(int i) {
            //非正常数据状态时没有子项
            if (state != BillListEmptyView.LoadState.NORMAL_DATA) {
                // Placeholder groups never expand into rows.
                return 0;
            }

            if (payment != null && payment.getRepayRecords() != null) {
                // Children are the bill records inside the repay record at group position i.
                return payment.getRepayRecords().get(i).getRepayRecords().size();
            } else {
                return 0;
            }
        }

        public void attachTo(ExpandableListView listView) {
            // Setting this adapter on the list is how each new response takes effect.
            listView.setAdapter(this);
        }

        @Override
        public Object getGroup(int i) {
            return payment.getRepayRecords().get(i);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return payment.getRepayRecords().get(groupPosition).getRepayRecords().get(childPosition);
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, consistent with hasStableIds returning false.
            return i;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

            // Placeholder states return the shared state view and ignore the recycled view passed
            // in.
            if (state != BillListEmptyView.LoadState.NORMAL_DATA) {
                if (state == BillListEmptyView.LoadState.GROUP_EMPTY) {
                    view = emptyView;
                } else if (state == BillListEmptyView.LoadState.FAIL) {
                    view = failedView;
                } else if (state == BillListEmptyView.LoadState.LOADING) {
                    view = loadingView;
                }
            } else {
                PaymentGroupHolder holder;
                // A recycled view is reused only when it carries a holder tag; a view without a
                // tag gets a new holder and layout.
                if (view != null && view.getTag() != null) {

                    holder = (PaymentGroupHolder) view.getTag();
                } else {
                    holder = new PaymentGroupHolder();
                    view = holder.inflate(getActivity());
                    view.setTag(holder);
                }

                holder.fillView(getGroup(i));
                holder.setIndicatorSelected(b);
                // An expanded group always shows its bottom divider; a collapsed one only when it
                // is the last group.
                if (b) {
                    holder.setFooterDividerVisible(true);
                } else {
                    holder.setFooterDividerVisible(i == getGroupCount() - 1);
                }
                holder.fillView(getGroup(i));
                holder.setHeaderDividerVisible(false);

                holder.setIndicatorSelected(b);

            }

            /* 根据状态设定不同的 View */
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            CardDetailPaymentHolder holder;

            // Recycling follows the same tag rule as the group views.
            if (view != null && view.getTag() != null) {
                holder = (CardDetailPaymentHolder) view.getTag();
            } else {
                holder = new CardDetailPaymentHolder();
                view = holder.inflate(getActivity());
                view.setTag(holder);
            }

            holder.fillView((CardDetailPayment.RepayRecordsBean.BillRecordsBean) getChild(groupPosition, childPosition));
            // The bottom divider shows only under the last child of the last group, and the top
            // divider above every child except the first of its group.
            holder.showFooterDivider(childPosition == getChildrenCount(groupPosition) - 1 && groupPosition == getGroupCount() - 1);
            holder.showHeaderDivider(childPosition != 0);

            return view;
        }
    }

    /**
     * Binds one repay record group to its header row: month, month/year text, summed amount,
     * indicator and dividers; inflate must run before fillView because it sets the fields.
     */
    class PaymentGroupHolder implements IHolder {

        private TextView monthText;

        //3月/2018
        private TextView yearText;

        private ImageView indicator;

        private TextView refreshText, settingMoneyText, importEbankText;

        //总金额
        private TextView amountText;

        //divider
        private View headerDivider, footerDivider;


        @Override
        public View inflate(Context context) {
            View root = null;
            // With a null context nothing is inflated, null is returned and the fields stay unset.
            if (context != null) {
                root = LayoutInflater.from(context).inflate(R.layout.item_card_detail_repay_parent, null);

                indicator = (ImageView) root.findViewById(R.id.item_mb_indicator);
                monthText = (TextView) root.findViewById(R.id.item_mb_month_tv);
                yearText = (TextView) root.findViewById(R.id.item_mb_year);
                amountText = (TextView) root.findViewById(R.id.item_mb_amount);
                settingMoneyText = (TextView) root.findViewById(R.id.setting_money);
                refreshText = (TextView) root.findViewById(R.id.item_mb_refresh);
                importEbankText = (TextView) root.findViewById(R.id.import_ebank);
                headerDivider = root.findViewById(R.id.header_divider);
                footerDivider = root.findViewById(R.id.footer_divider);

            }

            return root;
        }


        @Override
        public void fillView(Object o) {
            if (o != null) {

                CardDetailPayment.RepayRecordsBean group = (CardDetailPayment.RepayRecordsBean) o;

                // The bill date is parsed with the full date-time pattern twice, once for the
                // two-digit month and once for the 月/yyyy suffix, so a bill in month 3 shows 03
                // and 月/ followed by its year.
                SimpleDateFormat formatter = new SimpleDateFormat("MM");
                Date date = DateUtils.parseDate(group.getBillDate(), "yyyy-MM-dd HH:mm:ss");
                this.monthText.setText(formatter.format(date));
                SimpleDateFormat currentFormatter = new SimpleDateFormat("月/yyyy");
                this.yearText.setText(currentFormatter.format(DateUtils.parseDate(group.getBillDate(), "yyyy-MM-dd HH:mm:ss")));
                // The summed amount is prefixed with the yuan sign and shown as the API returns
                // it.
                this.amountText.setText("￥" + group.getSumRepayAmount());
                // The header divider and the refresh, setting and import texts are hidden for
                // every group on this screen.
                this.headerDivider.setVisibility(View.GONE);

                this.settingMoneyText.setVisibility(View.GONE);
                this.refreshText.setVisibility(View.GONE);
                this.importEbankText.setVisibility(View.GONE);
                this.importEbankText.setVisibility(View.GONE);
            }
        }

        public void setIndicatorSelected(boolean b) {
            if (indicator != null) {
                if (b) {
                    indicator.setSelected(true);
                } else {
                    indicator.setSelected(false);
                }
            }
        }

        /**
         * getGroupView calls the divider setters after fillView, so they decide the final divider
         * visibility.
         */
        public void setHeaderDividerVisible(boolean visible) {
            if (visible) {
                ViewUtils.show(headerDivider);
            } else {
                ViewUtils.hide(headerDivider);
            }
        }

        public void setFooterDividerVisible(boolean visible) {
            if (visible) {
                ViewUtils.show(footerDivider);
            } else {
                ViewUtils.hide(footerDivider);
            }
        }
    }
}
