/*
 * Shows the finance market screen: a pull-to-refresh container around a ViewPager of tab pages,
 * headed either by a single title or by a row of radio-button tab indicators. When the view is
 * created it loads the tab list through FpDataSource, and a pull-to-refresh reloads it. Each
 * result goes through updateFpTabsData, which picks an empty page, a single titled page or a
 * multi-tab layout, based on how many classifies the result holds. The pager and the radio group
 * mirror each other through their listeners, and the field selectItem records the page they share.
 * All data subscriptions are collected in one CompositeSubscription, which is cleared when the
 * view is destroyed.
 */
package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.widget.PtrClassicFrameLayoutExt;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.sdk.finances.http.model.FpTabBean;
import com.sdk.finances.http.model.FpTabListBean;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.FpDataSource;
import unnamed.Logger2;
import unnamed.MarketPagerAdapter;

/**
 * Hosts the tab pages in a MarketPagerAdapter built on the child fragment manager. The subscribers
 * call the view helpers directly, so every load must start after onViewCreated has looked up the
 * views.
 */
public class FinanceMarketFragment extends BaseFragment {

    /**
     * 相邻标签之间重叠的边框宽度，单位 dp
     */
    public static final int BORDER_WIDTH_IN_DP = 1;

    public static final int FUND_LIST_TAB_ID = 2;
    public static final String TAG = "FinanceMarket";

    /**
     * Holds one inflated RadioButton per tab. It is shown only when there are two or more tabs,
     * and titleView takes its place otherwise.
     */
    private RadioGroup tabsView;
    ViewPager contentPager;
    MarketPagerAdapter fragmentAdapter;
    /**
     * 展示无理财 tab 展示情况下的视图
     */
    private View emptyView;

    private PtrClassicFrameLayoutExt pullRefreshView;
    private TextView titleView;
    /**
     * 默认选中的 tab 位置
     */
    int selectItem = 0;

    /**
     * Created once per fragment instance. clear() unsubscribes everything it holds but leaves it
     * usable, so a recreated view can add new loads to it.
     */
    private CompositeSubscription dataSubscription = new CompositeSubscription();

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fin_sdk_fragment_finance_market, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabsView = (RadioGroup) findViewById(R.id.rgTitleTab);
        contentPager = (ViewPager) findViewById(R.id.pager);
        emptyView = findViewById(R.id.llEmpty);
        titleView = (TextView) findViewById(R.id.tvTitle);

        pullRefreshView = (PtrClassicFrameLayoutExt) findViewById(R.id.pull_refresh_empty_scrollview);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        pullRefreshView.setHeaderView(header);
        pullRefreshView.addPtrUIHandler(header);
        // A pull gesture only reloads the tab list; the indicator is ended by stopRefreshLoading
        // in the subscriber.
        pullRefreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startRefreshFpData();
            }
        });

        // The adapter must be set on the pager before initTabDisplayData runs, because
        // updateFpTabsData passes the tabs to it.
        fragmentAdapter = new MarketPagerAdapter(this, getChildFragmentManager());
        contentPager.setAdapter(fragmentAdapter);

        // Runs last, after every view field is assigned, because the subscriber callbacks use
        // those fields.
        initTabDisplayData();
    }

    /**
     * The value takes effect at the next multi-tab update, where showMultiPages resets it to 0 if
     * it is not below the tab count.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * 将可交互状态通知给当前选中的子页面
     */
    @Override
    public void onFragmentShow() {
        // Uses the adapter's fragment at the shared selectItem index. The child is told it can
        // interact only if it is a BaseFragment and is currently visible.
        Fragment fragment = fragmentAdapter.getFragment(selectItem);
        if (fragment instanceof BaseFragment && fragment.isVisible()) {
            ((BaseFragment) fragment).changedInteractionStatus(true);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes pending loads so that no callback reaches views that no longer belong to a
        // live layout.
        dataSubscription.clear();
    }

    private void initTabDisplayData() {
        // concat subscribes to the three sources one after another, and each result passes through
        // updateFpTabsData. distinctUntilChanged drops a result only when it equals the one just
        // before it (by equals), which avoids rebuilding the tabs for identical data. An error in
        // any source ends the chain, so later sources are not loaded.
        dataSubscription.add(
                Observable.concat(
                        FpDataSource.loadTabs(1),
                        FpDataSource.loadTabs(2),
                        FpDataSource.loadTabs(3)
                )
                        .distinctUntilChanged()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<FpTabListBean>() {

                            @Override
                            public void onCompleted() {
                                Logger2.info(TAG, "initTabDisplayData.onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppManager.getToaster().show(e.getMessage());
                                // A failed load shows the error text, then passes null so the
                                // empty page is shown.
                                updateFpTabsData(null);
                                Logger2.error(TAG, "initTabDisplayData.onError: " + e);
                            }

                            @Override
                            public void onNext(FpTabListBean fpTabList) {
                                Logger2.info(TAG, "initTabDisplayData.onNext: " + " type: " + fpTabList.getDataType() + " " + fpTabList);
                                updateFpTabsData(fpTabList);
                            }
                        })
        );
    }

    /**
     * 重新加载 tab 数据
     */
    final void startRefreshFpData() {
        // A refresh reloads only source 3. The pull indicator ends at the first result or on an
        // error.
        dataSubscription.add(FpDataSource
                .loadTabs(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FpTabListBean>() {
                    @Override
                    public void onCompleted() {
                        if (AppManager.isDebug()) {
                            Logger2.info("FpListFragment", "onCompleted");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppManager.getToaster().show(e.getMessage());
                        stopRefreshLoading();
                        Logger2.error("FpListFragment", "onError: " + e);
                    }

                    @Override
                    public void onNext(FpTabListBean fpTabList) {
                        if (AppManager.isDebug()) {
                            Logger2.info("FpListFragment", "onNext: " + " type: " + fpTabList.getDataType() + " " + fpTabList);
                        }
                        // Ending the refresh before the layout is rebuilt lets the header retract
                        // even if the update changes visibility.
                        stopRefreshLoading();
                        updateFpTabsData(fpTabList);
                    }
                }));
    }

    final void stopRefreshLoading() {
        pullRefreshView.refreshComplete();
    }

    /**
     * A null result, null classifies or an empty list all go to the empty page. Otherwise the
     * pager is shown again, because an earlier empty result may have hidden it.
     */
    final void updateFpTabsData(FpTabListBean fpTabList) {
        if (fpTabList == null || fpTabList.getClassifies() == null || fpTabList.getClassifies().size() <= 0) {
            showEmptyPage();
        } else {
            emptyView.setVisibility(View.GONE);
            contentPager.setVisibility(View.VISIBLE);
            // Exactly one classify gets a plain title instead of indicators; two or more build the
            // tab row.
            if (1 == fpTabList.getClassifies().size()) {
                showOnePage(fpTabList.getClassifies().get(0));
            } else {
                showMultiPages(fpTabList.getClassifies());
            }
        }
    }

    private void showEmptyPage() {
        // Uses the generic market string as the title, because there is no classify name to show.
        showSingleTitle(getString(R.string.fin_sdk_finance_market));
        contentPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showOnePage(FpTabBean fpTab) {
        ArrayList<FpTabBean> tabList = new ArrayList<>();
        tabList.add(fpTab);
        showSingleTitle(fpTab.getClassifyName());
        setupPageContent(tabList);
    }

    private void showMultiPages(ArrayList<FpTabBean> tabList) {
        setupTabIndicator(tabList);
        setupPageContent(tabList);
        // Keeps the remembered page only if it still exists. For example, selectItem 4 with 3 tabs
        // falls back to 0.
        selectItem = selectItem < tabList.size() ? selectItem : 0;
        setupDefaultItem(selectItem);
    }

    /**
     * An empty title returns before anything changes, so whatever header was shown before (tabs or
     * title) stays as it was.
     */
    private void showSingleTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tabsView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    private void setupPageContent(ArrayList<FpTabBean> tabList) {
        fragmentAdapter.setTabs(tabList);
        // Replaces any earlier listener each time the tabs are set. A page swipe updates
        // selectItem and checks the matching indicator.
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectItem = position;
                selectTabIndicatorItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabIndicator(ArrayList<FpTabBean> tabList) {
        titleView.setVisibility(View.GONE);

        // Clears the indicators of the previous load so repeated updates do not add duplicates.
        tabsView.removeAllViews();
        tabsView.setVisibility(View.VISIBLE);

        RadioButton tabIndicator;
        LayoutInflater inflater = LayoutInflater.from(tabsView.getContext());
        for (int i = 0; i < tabList.size(); i++) {
            FpTabBean tab = tabList.get(i);

            // The first tab uses the left-edge layout and the last one the right-edge layout; with
            // two tabs there is no middle one.
            if (0 == i) {
                tabIndicator = (RadioButton) inflater.inflate(R.layout.fin_sdk_tab_left_indicator, tabsView, false);
            } else if (tabList.size() - 1 == i) {
                tabIndicator = (RadioButton) inflater.inflate(R.layout.fin_sdk_tab_right_indicator, tabsView, false);
            } else {
                tabIndicator = (RadioButton) inflater.inflate(R.layout.fin_sdk_tab_midle_indicator, tabsView, false);
            }

            tabIndicator.setText(tab.getClassifyName());
            tabIndicator.setTag(R.id.fin_sdk_view_bind_data, tab);
            // Every tab after the first is moved left by BORDER_WIDTH_IN_DP in pixels so that
            // neighbouring borders overlap. At density 1.5 the float 1.5 is subtracted and the int
            // margin is truncated toward zero, so 0 becomes -1.
            if (0 != i) {
                ViewGroup.LayoutParams params = tabIndicator.getLayoutParams();
                if (params instanceof RadioGroup.LayoutParams) {
                    ((RadioGroup.LayoutParams) params).leftMargin -= convertDpToPixel(BORDER_WIDTH_IN_DP);
                    ((RadioGroup.LayoutParams) params).setMargins(
                            ((RadioGroup.LayoutParams) params).leftMargin,
                            ((RadioGroup.LayoutParams) params).topMargin,
                            ((RadioGroup.LayoutParams) params).rightMargin,
                            ((RadioGroup.LayoutParams) params).bottomMargin
                    );
                }
            }
            // Child order matches tab order, which selectTabIndicatorItem relies on when it uses
            // getChildAt(position).
            tabsView.addView(tabIndicator);
        }
        tabsView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                FpTabBean clickedTab = (FpTabBean) radioButton.getTag(R.id.fin_sdk_view_bind_data);
                int clickPagerPosition = fragmentAdapter.getPositionOf(clickedTab);
                // Moves the pager and records tracking only when the checked tab maps to a page
                // other than the current one. A check that just mirrors the page already shown
                // therefore neither moves the pager nor tracks again.
                if (null != clickedTab && clickPagerPosition >= 0 && clickPagerPosition != contentPager.getCurrentItem()) {
                    contentPager.setCurrentItem(clickPagerPosition, true);

                    String tabItemName = Integer.toString(clickedTab.getClassifyId());
                    AppManager.getTracker().track(5331, tabItemName);
                    AppManager.getTracker().track("client_finance_head_tab", AppUtils.encodeValue(
                            tabItemName
                    ));
                }
            }
        });
    }

    /**
     * 选择对应的标签对象
     */
    final void selectTabIndicatorItem(int position) {
        // Indexes by child position, so it assumes the indicators were added in pager order. A
        // position with no RadioButton is ignored.
        View tabIndicator = tabsView.getChildAt(position);
        if (tabIndicator instanceof RadioButton) {
            ((RadioButton) tabIndicator).setChecked(true);
        }
    }

    private void setupDefaultItem(int defaultItem) {
        // When the pager is already at the requested item, setCurrentItem does not fire
        // onPageSelected, so the indicator is checked here directly. For example, with selectItem
        // 0 and a new adapter at page 0, this path checks the first tab.
        if (defaultItem == contentPager.getCurrentItem()) {
            selectTabIndicatorItem(defaultItem);
        }
        contentPager.setCurrentItem(defaultItem);
    }

    /**
     * dp 转换为像素
     */
    private float convertDpToPixel(int dp) {
        // Multiplies by the display density; 1 dp at density 2.0 gives 2.0 pixels.
        return dp * getResources().getDisplayMetrics().density;
    }
}
