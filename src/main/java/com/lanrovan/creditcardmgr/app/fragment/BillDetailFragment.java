/*
 * Shows a credit card's bills as an expandable list: each group is a month bill, and its children
 * are a date-range header followed by transaction rows, all read from the model held by
 * BillListPresenter. bindDetail passes the card's settings to that controller. The controller
 * reports back through the LoadCallback methods, and each report becomes an adapter state. That
 * state decides whether the list shows one placeholder row (loading, manual, failed or empty) or
 * the real month groups. The adapter, MonthGroupHolder and the amount-input popup all read the
 * same controller and model, and amounts typed by the user go back through updateBillAmount.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CardDateilChildHeaderHolder;
import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.CreditAccountDetailHolder;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.IHolder;
import com.lanrovan.creditcardmgr.vo.MonthBillGroupBean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;

import unnamed.AppUtils;
import unnamed.BaseSubscriber;
import unnamed.BankEntryRepository;
import unnamed.BillListEmptyView;
import unnamed.BillListPresenter;
import unnamed.BillStatusHelper;
import unnamed.CardNavigator;
import unnamed.CommonUtils;
import unnamed.DecimalTextWatcher2;
import unnamed.KeyboardHeightWatcher;
import unnamed.LoadCallback;
import unnamed.LoadMoreFooter;
import unnamed.StringUtils2;
import unnamed.UrlRouter;
import unnamed.ViewUtils;
import unnamed.WacErrorDisplay;
import unnamed.WaxSilentCallback;

/**
 *
 * 信用卡账单列表
 *
 */
public class BillDetailFragment extends BaseFragment implements AbsListView.OnScrollListener, LoadCallback {
    public ExpandableListView billListView;

    /**
     * Placeholder row returned as the single group in LOADING, MANUAL and any state other than
     * FAIL or GROUP_EMPTY; it also holds the reload, email and bank buttons.
     */
    View loadingView;
    /**
     * Created by the first showManualInput call and reused afterwards with new content; it is
     * closed by its back button and whenever the keyboard hides.
     */
    PopupWindow popupWindow;

    /**
     * Single group row shown in the FAIL state.
     */
    View failedView;
    /**
     * Single group row shown in the GROUP_EMPTY state.
     */
    View emptyView;
    View failedThirdView;
    TextView reloadView;
    TextView goToEmailView;
    TextView goToBankView;

    /**
     * Set by updateDetail; if the view doesn't exist yet, it is kept here and bound in
     * onCreateView.
     */
    public CreditCardDetail cardDetail;
    private BillListAdapter adapter;
    private LoadMoreFooter footerHelper;
    private BillListPresenter billController;
    private BillListEmptyView stateManager;
    /**
     * Upper bound for a manually entered amount: 10 to the 7th, which is 10000000 and stays exact
     * after the double-to-int cast.
     */
    private final int maxAmount = (int) Math.pow(10, 7);

    private Handler handler = new Handler();
    /**
     * Set at the end of onCreateView; updateDetail binds immediately only once this is true.
     */
    public boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_detail_bill_data, container, false);
        // The controller must exist first, because the adapter built in initListView reads its
        // model whenever the list lays out.
        billController = new BillListPresenter(this);
        // initListView creates the adapter, then initViews creates the placeholder views and
        // stateManager; bindDetail and onDataLoaded below need both.
        initListView(view);
        initViews();
        // A detail delivered by updateDetail before the view existed is bound now; otherwise the
        // list stays on its loading placeholder.
        if (cardDetail != null){
            bindDetail(cardDetail);
        } else {
            onDataLoaded(BillListEmptyView.LoadState.LOADING);
        }
        viewCreated = true;

        // Hiding the keyboard also closes the amount popup, so the popup doesn't stay open without
        // its keyboard.
        KeyboardHeightWatcher.attach(getActivity(), new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                if(null != popupWindow)
                    popupWindow.dismiss();
            }

            @Override
            public void onKeyboardShown(int height) {

            }
        });
        return view;
    }

    /**绑定信用卡详情并开始加载账单*/
    public void bindDetail(CreditCardDetail detail){
        // A null detail leaves the controller and the list untouched.
        if(detail == null)
            return;
        // The import type, id and bank id go to the controller through its own setters; the bank
        // id also selects the placeholder's color theme.
        billController.setBillIndex(detail.getImportType());
        billController.setMonthId(detail.getId());
        billController.setPageIndex(detail.getBankId());
        stateManager.setColorTheme(detail.getBankId());

        // Editable cards start on the manual-entry placeholder; others start in LOADING until the
        // controller reports data.
        stateManager.setVisible(billController.isEditable());
        if (billController.isEditable()){
            onDataLoaded(BillListEmptyView.LoadState.MANUAL);
        } else {
            onDataLoaded(BillListEmptyView.LoadState.LOADING);
        }

        // For this import status, the bank's access entries are looked up first. A bank with no
        // entries, or a failed lookup, turns the controller's enabled flag off before reloading,
        // which hides the bank-import buttons.
        if(BillStatusHelper.isStatusOne(detail.getImportType())){
            BankEntryRepository.loadBankById(detail.getBankId()).subscribe(new
                    BaseSubscriber<BACNbkBank>(){
                @Override
                public void onNext(BACNbkBank bacNbkBank) {
                    super.onNext(bacNbkBank);
                    if (CommonUtils.isCollectionEmpty(bacNbkBank.bankAccess)){
                        billController.enabled = false;
                        refreshList();
                    }
                    // reload runs whether or not the bank had access entries, after the flag has
                    // been settled.
                    billController.reload();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    billController.enabled = false;
                    refreshList();
                    billController.reload();
                }
            });
        } else {
            billController.reload();
        }
    }

    /**
     * Redraws the groups so MonthGroupHolder re-reads the controller's enabled flag, and hides the
     * bank button on the placeholder.
     */
    private void refreshList(){
        adapter.notifyDataSetChanged();
        goToBankView.setVisibility(View.GONE);
    }

    /**点击[请输入已出未还]跳出的输入框, 底层输入框*/
    public void showManualInput(final long billId, final int type){
        // A fresh content view is inflated on each call, so its listeners capture this call's
        // billId and type.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_manual_input, null);
        ImageView backIv = (ImageView) popupView.findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != popupWindow)
                    popupWindow.dismiss();
            }
        });
        final EditText amountEt = (EditText) popupView.findViewById(R.id.inputnum_et);
        amountEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountEt.addTextChangedListener(new DecimalTextWatcher2(amountEt));
        final InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the popup opens.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        amountEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. "12.5" is sent to updateBillAmount. "-1" or
                // "20000000" gets the range toast. Empty or non-numeric text throws
                // NumberFormatException and gets the format toast.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    try {
                        float amount = Float.parseFloat(v.getText().toString());
                        if(amount < 0 || amount > maxAmount)
                            Toast.makeText(getContext(), getString(R.string.error_bill_money), Toast.LENGTH_SHORT).show();
                        else
                            billController.updateBillAmount(billId, type, Float.parseFloat(v.getText().toString()));
                    } catch (NumberFormatException e){
                        Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the input method continue its default Done handling.
                return false;
            }
        });

        // Window settings and the dismiss listener are applied only when the popup is first
        // created; later calls just swap in the new content view.
        if(popupWindow == null){
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the dimming applied when the popup was shown.
                    setWindowAlpha(1f);
                }
            });
        }
        popupWindow.setContentView(popupView);
        popupWindow.showAtLocation(billListView, Gravity.BOTTOM, 0, 0);
        // Dims the activity window to 70% opacity while the popup is up.
        setWindowAlpha(0.7f);
    }

    @Override
    public void onDataLoaded(BillListEmptyView.LoadState state) {
        // Every state change goes through the adapter, which redraws the list.
        adapter.setState(state);
    }

    @Override
    public void showLoading() {
        // Both loading callbacks switch to NORMAL_DATA; getGroupCount then turns that into
        // GROUP_EMPTY if the model has no month groups.
        onDataLoaded(BillListEmptyView.LoadState.NORMAL_DATA);
    }

    @Override
    public void hideLoading() {
        showLoading();
    }

    @Override
    public void onSuccess() {
        // Success and finish both only hide the load-more footer; list contents change through
        // onDataLoaded.
        footerHelper.hideLoadingMore();
    }

    @Override
    public void onFinish() {
        footerHelper.hideLoadingMore();
    }

    @Override
    public void onLoadError(WacError error) {
        WacErrorDisplay.showError(getActivity(), error);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging is checked only while real data is shown, not while a placeholder is the only
        // row.
        if (adapter.getState() != BillListEmptyView.LoadState.NORMAL_DATA) {
            return;
        }
        // The count includes the two footer views, so this is true once the bottom spacer is the
        // last visible row; that flag goes to refreshIfNeeded.
        billController.refreshIfNeeded(billListView.getLastVisiblePosition() == billListView.getCount() - 1);
    }

    public void updateDetail(CreditCardDetail detail){
        // Before onCreateView has run, the detail is only stored; it is bound when the view is
        // created.
        if(viewCreated){
            billListView.setVisibility(View.VISIBLE);
            cardDetail = detail;
            bindDetail(detail);
        } else {
            cardDetail = detail;
        }
    }

    /** 获取输入[未出账单]金额等信息的外层View，或者是出错页面，或者没有账单时的页面*/
    public void initViews(){
        // The three placeholder views are inflated without a parent because the adapter returns
        // them directly as group rows.
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_detail_loading_item, null);
        failedView = LayoutInflater.from(getActivity()).inflate(R.layout.bill_detail_load_failed, null);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.bill_detail_load_empty, null);

        failedThirdView = (TextView) failedView.findViewById(R.id.tvFailedThird);
        reloadView = (TextView) loadingView.findViewById(R.id.tvReload);
        goToEmailView = (TextView) loadingView.findViewById(R.id.go_to_email);
        goToBankView = (TextView) loadingView.findViewById(R.id.go_to_bank);

        // stateManager is built around loadingView and receives each placeholder state from
        // getGroupView.
        stateManager =
                new BillListEmptyView(getActivity(), loadingView);

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the reload text shows the refreshing message, further taps are ignored.
                if(TextUtils.equals(reloadView.getText(),
                        AppUtils.getStringById(R.string.cd_is_refreshing_bill_list)))
                    return;
                // Switches back to the loading placeholder and calls collapseAll on the
                // controller.
                onDataLoaded(BillListEmptyView.LoadState.LOADING);
                billController.collapseAll();
            }
        });
        failedThirdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guard as the reload button, checking reloadView's text rather than
                // this view's.
                if(TextUtils.equals(reloadView.getText(),
                        AppUtils.getStringById(R.string.cd_is_refreshing_bill_list)))
                    return;
                onDataLoaded(BillListEmptyView.LoadState.LOADING);
                billController.collapseAll();
            }
        });
        goToEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance(getActivity()).open("nt://sdk-email-login/getEntrancePage", getActivity(), new
                        WaxSilentCallback());
            }
        });


        goToBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardNavigator.openBillList(getActivity(), billController.getBankId());
            }
        });
    }

    public void setWindowAlpha(float alpha){
        // The fragment must be attached, since this changes the host activity's window attributes.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**创建账单明细列表*/
    public void initListView(View view) {
        billListView = (ExpandableListView)view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        billListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Page index 6 consumes every group click, so groups there never expand or
                // collapse; MonthGroupHolder hides the indicator for the same value.
                if (billController.getPageIndex() == 6){
                    return true;
                }
                if (billListView.isGroupExpanded(groupPosition)){
                    billListView.collapseGroup(groupPosition);
                }
                else {
                    // For group 0 while a placeholder shows, returning false leaves the click to
                    // the list's default handling; getChildrenCount returns 0 outside NORMAL_DATA,
                    // so nothing opens.
                    if(groupPosition == 0 && adapter.state != BillListEmptyView.LoadState.NORMAL_DATA){
                        return false;
                    }
                    // The controller is told first so its model is updated before the list asks
                    // for the group's children.
                    billController.expandGroup(groupPosition);
                    billListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        billListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int it) {

            }
        });
        footerHelper = new LoadMoreFooter(getActivity());
        View bottomSpacer = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_deatil_bottom_kong, null);
        // Footer order matters to onScroll: the load-more footer comes first, then the bottom
        // spacer as the very last row.
        billListView.addFooterView(footerHelper.createView());
        billListView.addFooterView(bottomSpacer);
        footerHelper.hideLoadingMore();
        adapter = new BillListAdapter();
        // Starts as one loading placeholder until bindDetail or a callback changes the state.
        adapter.setState(BillListEmptyView.LoadState.LOADING);
        billListView.setAdapter(adapter);
        billListView.setOnScrollListener(this);
    }

    public void refresh() {
    }

    /**
     * Group and child counts depend on state: outside NORMAL_DATA the adapter exposes one group
     * with no children, drawn as a placeholder.
     */
    class BillListAdapter extends BaseExpandableListAdapter
    {
        /**
         * Set on each detail row to whether it is the first transaction row, which hides that
         * row's header divider.
         */
        boolean firstChild;
        private BillListEmptyView.LoadState state = BillListEmptyView.LoadState.LOADING;

        private BillListAdapter() {
        }

        /**不同组的子项*/
        @Override
        public int getChildrenCount(int groupPosition) {
            // Placeholders have no children.
            if(state != BillListEmptyView.LoadState.NORMAL_DATA)
                return 0;
            MonthBillGroupBean groupBean = (MonthBillGroupBean) getGroup(groupPosition);
            // A group with no cache entry has no rows.
            if (billController.getModel().getCashFlowCache().get(groupPosition) == null)
                return 0;
            // An empty detail list, or the group's expanded flag in the model, yields exactly one
            // row.
            if (CommonUtils.isCollectionEmpty(billController.getModel().getCashFlowCache().get(groupPosition)) ||
                    billController.getModel().getExpandedGroups().get(groupPosition)){
                return 1;
            }
            // Not-out groups list only their transactions; other groups add the date-range header
            // as row 0. With three cached details, a not-out group has 3 rows and any other group
            // has 4.
            if (groupBean.isNotOut){
                return billController.getModel().getCashFlowCache().get(groupPosition).size();
            }
            else {
                return billController.getModel().getCashFlowCache().get(groupPosition).size() + 1;
            }
        }

        public BillListEmptyView.LoadState getState(){
            return state;
        }
        /**
         * Setting the state always triggers a redraw.
         */
        public void setState(BillListEmptyView.LoadState state){
            this.state = state;
            notifyDataSetChanged();
        }
        @Override
        public int getGroupCount() {
            // These states show a single placeholder group.
            if (state == BillListEmptyView.LoadState.MANUAL ||
                    state == BillListEmptyView.LoadState.LOADING ||
                    state == BillListEmptyView.LoadState.GROUP_EMPTY){
                return 1;
            } else {
                // NORMAL_DATA and FAIL both land here. If month groups exist, the state becomes
                // NORMAL_DATA, so a FAIL with cached groups still shows them.
                if (billController.getModel().getMonthBillGroups().size() > 0){
                    state = BillListEmptyView.LoadState.NORMAL_DATA;
                    return billController.getModel().getMonthBillGroups().size();
                } else {
                    // With no groups, NORMAL_DATA becomes GROUP_EMPTY while FAIL stays FAIL;
                    // either way one placeholder group is returned.
                    if (state == BillListEmptyView.LoadState.NORMAL_DATA){
                        state = BillListEmptyView.LoadState.GROUP_EMPTY;
                    }
                    return 1;
                }
            }
        }
        /**获取组项，返回MonthBillGroupBean*/
        @Override
        public Object getGroup(int groupPosition) {
            // Only reached with real groups, since getGroupView and getChildrenCount check for
            // NORMAL_DATA first.
            return
                    billController.getModel().getMonthBillGroups().get(groupPosition);
        }

        /**返回CashFlowDetailNew，明细为空时返回null*/
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null instead of indexing when nothing is cached, so getChildView can test
            // child 0 to see whether the group is empty.
            if (billController.getModel().getCashFlowCache().size() <= 0){
                return null;
            }
            if (CommonUtils.isCollectionEmpty(billController.getModel().getCashFlowCache().get(groupPosition)))
                return null;
            return billController.getModel().getCashFlowCache().get(groupPosition).get(childPosition);

        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds reports false.
            return groupPosition;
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View itemView = null;
            // The view for the current state becomes the only group row, and stateManager is given
            // that state.
            if(state != BillListEmptyView.LoadState.NORMAL_DATA){
                if (state == BillListEmptyView.LoadState.FAIL)
                    itemView = failedView;
                else if(state == BillListEmptyView.LoadState.GROUP_EMPTY)
                    itemView = emptyView;
                else
                    itemView = loadingView;
                stateManager.setState(state);
            }
            else {
                // holder
                MonthGroupHolder holder;
                // A recycled view without a tag, such as a placeholder this class never tags, is
                // replaced by a freshly inflated month row.
                if (convertView == null || convertView.getTag() == null) {
                    holder = new MonthGroupHolder();
                    itemView = holder.inflate(getActivity());
                    itemView.setTag(holder);
                } else {
                    holder = (MonthGroupHolder) convertView.getTag();
                    itemView = convertView;
                }
                // 展开时传true；收缩时只有最后一组传true
                if (isExpanded) {
                    holder.setFooterDividerVisible(true);
                } else {
                    holder.setFooterDividerVisible(groupPosition == getGroupCount() - 1);
                }
                Object group = getGroup(groupPosition);
                holder.fillView(group);
                // The indicator shows as selected while the group is expanded; the header divider
                // is always hidden.
                boolean canExpand = isExpanded;
                holder.setHeaderDividerVisible(false);
                holder.setIndicatorSelected(canExpand);
            }
            return itemView;
        }

        /**
         * 在未出账单的时候，没有表格明细，有则显示日期明细
         * 判断日期是否为空，为空则不显示日期明细。
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Children exist only in NORMAL_DATA, so this lookup stays within the month groups.
            MonthBillGroupBean group = (MonthBillGroupBean) getGroup(groupPosition);
            // Whether the group has any cached details decides whether row 0 can be the date-range
            // header.
            boolean hasChild = getChild(groupPosition, 0) != null;

            View itemView = null;

            if (childPosition == 0 && hasChild && !group.isNotOut) {
                // holder
                CardDateilChildHeaderHolder holder;
                // Header rows and detail rows share one recycle pool, so the tag's type is checked
                // before a view is reused.
                if (convertView == null || !(convertView.getTag() instanceof CardDateilChildHeaderHolder)) {
                    holder = new CardDateilChildHeaderHolder();
                    itemView = holder.inflate(getActivity());
                    itemView.setTag(holder);
                } else {
                    holder = (CardDateilChildHeaderHolder) convertView.getTag();
                    itemView = convertView;
                }

                // child 0 account for bill consume range and repay date
                if (StringUtils2.isNullOrEmpty(group.billStartDay) ||
                        StringUtils2.isNullOrEmpty(group.billEndDay)){
                    // 如果日期段为空，不显示日期段
                } else {
                    // The range reads start, " - ", end, and is shown with the repay day and
                    // minimum repayment; if either date is empty, the holder is left unfilled.
                    StringBuilder sb = new StringBuilder(group.billStartDay)
                            .append(" - ").append(group.billEndDay);
                    holder.fillView(holder.new Date(group.repayDay,
                            group.minRepay, sb.toString()));
                }

            } else {
                // child item  childPosition to match billDetails
                if (!group.isNotOut)
                    childPosition--;

                // Out-bill groups shift the index down by one, so row 3 reads detail 2. For an
                // empty group the single row arrives as 0, or -1 after the shift; getChild returns
                // null before indexing, and the holder receives null.
                final CashFlowDetailNew child = (CashFlowDetailNew) getChild(groupPosition, childPosition);

                // holder
                CreditAccountDetailHolder holder;
                if (convertView == null || !(convertView.getTag() instanceof CreditAccountDetailHolder)) {
                    holder = new CreditAccountDetailHolder();
                    itemView = holder.inflate(getActivity());
                    itemView.setTag(holder);
                } else {
                    holder = (CreditAccountDetailHolder) convertView.getTag();
                    itemView = convertView;
                }

                // Along with the detail, the holder gets the model's selected-item entry for this
                // group, the page index and the group's expanded flag.
                holder.fillView(child, billController.getModel().getSelectedItems().get(groupPosition), group, billController.getPageIndex(), groupPosition, billController.getModel().getExpandedGroups().get(groupPosition));
                // The listener is replaced on every bind, so a recycled row acts for its current
                // group.
                holder.setOnClickListener(new CreditAccountDetailHolder.OnClick() {
                    @Override
                    public void reloadClick(int position) {
                        // The not-out row reloads the not-out details, other positions reload
                        // that group. The group is then marked expanded so it reopens after the
                        // data arrives.
                        if (position == 0 && group.isNotOut){
                            billController.fetchNotOutDetail();
                        } else {
                            billController.fetchGroupDetail(position);
                        }
                        billController.getExpandedStates().put(position, true);
                    }

                    @Override
                    public void bindClick() {
                        // The bind action opens the bill list for the controller's bank id, the
                        // same target as the placeholder's bank button.
                        CardNavigator.openBillList(getActivity(), billController.getBankId());
                    }
                });

                int lastGroupIndex = billController.getModel().getMonthBillGroups().size() - 1;
                // Only the first detail row hides its header divider; footer and inner dividers
                // stay hidden on every detail row.
                firstChild = childPosition == 0;
                holder.showHeaderDivider(!firstChild);
                holder.showFooterDivider(false);
                holder.showDivider(false);
            }

            return itemView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are not selectable; taps are handled by the listeners inside the holders.
            return false;
        }
    }

    /**
     * Builds and fills one month-group row, reading the controller's model, enabled flag and page
     * index each time it fills.
     */
    class MonthGroupHolder implements IHolder {
    private TextView monthView;// 账单月份信息
    private ImageView indicatorView;//账单月份前的下拉指示图标
    private TextView yearView;//账单年份信息
    private TextView amountView;//未出账单金额
    private TextView refreshView;
    private TextView settingMoneyView ;
    private View footerDivider;
    private View headerDivider;
    private TextView notOutView;
    private TextView importBankView;

    public MonthGroupHolder(){  }

    @Override
    public View inflate(Context context) {
        // Returns null for a null context and leaves the fields unset; setIndicatorSelected checks
        // for that case.
        if (context == null) return null;
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_card_detail_repay_parent, null);
        indicatorView = (ImageView)rootView.findViewById(R.id.item_mb_indicator);
        monthView = (TextView)rootView.findViewById(R.id.item_mb_month_tv);
        yearView = (TextView)rootView.findViewById(R.id.item_mb_year);
        amountView = (TextView)rootView.findViewById(R.id.item_mb_amount);
        settingMoneyView = (TextView)rootView.findViewById(R.id.setting_money);
        refreshView = (TextView)rootView.findViewById(R.id.item_mb_refresh);
        importBankView = (TextView) rootView.findViewById(R.id.import_ebank);
        footerDivider = rootView.findViewById(R.id.footer_divider);
        headerDivider = rootView.findViewById(R.id.header_divider);

        notOutView = (TextView) rootView.findViewById(R.id.notout_bill_tv);

        // The bank-import button's listener is set once for each inflated row.
        bindRepayClick();
        return rootView;
    }

    private void bindRepayClick(){
        importBankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardNavigator.openBillList(getActivity(), billController.getBankId());
            }
        });
    }

    @Override
    public void fillView(Object data) {
        if (data == null) return;
        MonthBillGroupBean group = (MonthBillGroupBean) data;
        // 控制公用部分，各组特异情况后面控制
        if (group.isNotOut) {
            // For a not-out group on an editable card, the label and date views keep whatever
            // visibility they already had.
            if (!billController.isEditable()){
                notOutView.setVisibility(View.VISIBLE);
                yearView.setVisibility(View.GONE);
                monthView.setVisibility(View.GONE);
            }
        } else {
            // Single-digit months are zero-padded: "3" shows as "03", followed by "月/" and the
            // year.
            if(group.month.length() == 1)
                monthView.setText("0" + group.month);
            else
                monthView.setText(group.month);
            yearView.setText("月/" + group.year);
            notOutView.setVisibility(View.GONE);
            yearView.setVisibility(View.VISIBLE);
            monthView.setVisibility(View.VISIBLE);
        }

        // The import button appears only on the not-out group of a debit-type card while the
        // controller is enabled; refreshList redraws the rows after that flag turns off.
        if (billController.getModel().isDebitType() && group.isNotOut && billController.enabled)
            importBankView.setVisibility(View.VISIBLE);
        else
            importBankView.setVisibility(View.GONE);

        // Debit not-out groups hide the amount. Other groups show it: empty when it equals the
        // unknown string, "second|amount" when a second amount is known, and otherwise the amount
        // alone.
        if(billController.getModel().isDebitType() && group.isNotOut){
            amountView.setVisibility(View.GONE);
        } else {
            amountView.setVisibility(View.VISIBLE);
            try {
                if(TextUtils.equals(group.amount, AppUtils.getStringById(R.string.unknown))){
                    amountView.setText("");
                } else if(!StringUtils2.isUnknown(group.secondAmount)){
                    amountView.setText(group.secondAmount + "|" + group.amount);
                } else {
                    amountView.setText(group.amount);
                }
            }catch (Exception exc){
                // If setting the text throws, the amount is retried as HTML; if that fails too,
                // the unknown text is shown.
                try{
                    amountView.setText(Html.fromHtml(group.amount));
                }catch (Exception e){
                    amountView.setText("未知");
                }
            }
        }

        // The indicator is hidden for credit-type cards and for page index 6, matching the group
        // click handler that ignores taps at 6.
        if (billController.getModel().isCreditType() || billController.getPageIndex() == 6){
            indicatorView.setVisibility(View.GONE);
        } else {
            indicatorView.setVisibility(View.VISIBLE);
        }
        // For the current bill of a credit-type card, an empty payment shows only the set-amount
        // button; otherwise the refresh button and the amount are shown.
        if(group.isCurrentBill && billController.getModel().isCreditType()){
            if (TextUtils.isEmpty(group.payment)){
                refreshView.setVisibility(View.GONE);
                amountView.setVisibility(View.GONE);
                settingMoneyView.setVisibility(View.VISIBLE);
            } else {
                refreshView.setVisibility(View.VISIBLE);
                amountView.setVisibility(View.VISIBLE);
                settingMoneyView.setVisibility(View.GONE);
            }

            // Both buttons open the same input popup, passing the model's bill id and the page
            // index as the type; the listeners are rebound on each fill.
            settingMoneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManualInput(billController.getModel().getBillId(), billController.getPageIndex());
                }
            });
            refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManualInput(billController.getModel().getBillId(), billController.getPageIndex());
                }
            });
        } else {
            // Other groups hide both buttons, so a recycled row doesn't keep them.
            settingMoneyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.GONE);
        }
    }


    public void setIndicatorSelected(boolean selected) {
        // Guards against a row whose inflate returned early.
        if (indicatorView != null) {
            if (selected) {
                indicatorView.setSelected(true);
            } else {
                indicatorView.setSelected(false);
            }
        }
    }

    public void setHeaderDividerVisible(boolean value){
        if (value){
            ViewUtils.show(headerDivider);
        } else {
            ViewUtils.hide(headerDivider);
        }
    }

    public void setFooterDividerVisible(boolean value){
        if (value){
            ViewUtils.show(footerDivider);
        } else {
            ViewUtils.hide(footerDivider);
        }
    }

    }
}
