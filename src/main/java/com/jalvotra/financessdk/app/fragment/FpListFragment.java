/*
 * Shows one tab of financial products as a sectioned ListView with pull-to-refresh, and leaves
 * turning classifications into rows to subclasses. onViewCreated finds the views and builds the
 * adapter. It runs the onSetupListView hook before attaching the adapter, then starts the first
 * load, which passes up to three tab-data emissions, one after another, into updateFpListData.
 * Later refreshes come from a pull gesture or from the fragment being shown again; they request
 * only source 3 and close the refresh spinner when data or an error arrives. All Rx subscriptions
 * go into dataSubscription, which is cleared when the view is destroyed so late results do not
 * touch released views.
 */
package com.jalvotra.financessdk.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.widget.PtrClassicFrameLayoutExt;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.sdk.finances.http.model.FpClassifyBean;
import com.sdk.finances.http.model.FpItemBean;
import com.sdk.finances.http.model.FpTabDataBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.AppManager;
import unnamed.AppUtils;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import unnamed.FpDataSource;
import unnamed.FpListAdapter;
import unnamed.ItemWrapper;
import unnamed.Logger2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public abstract class FpListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "FpList";

    public static final int DEFAULT_TAB_ID = 1;
    /**
     * Read as seconds by the debounce in startRefreshDisplayData.
     */
    public static final int DATA_REQUEST_DEBOUNCE_TIME = 1;

    public static final String TAB_ID = "tabId";

    /**
     * View-type codes stored in ItemWrapper.viewType; onItemClick matches VIEW_TYPE_FOOTER, and
     * updateFpListData uses VIEW_TYPE_EMPTY for the no-data row.
     */
    public static final int VIEW_TYPE_NONE = -1;
    public static final int VIEW_TYPE_HEADER = 100;
    public static final int VIEW_TYPE_EMPTY = 400;
    public static final int VIEW_TYPE_FOOTER = 500;
    public static final int VIEW_TYPE_SECTION_SPACE = 600; // 每个一级分类之间的空白
    public static final int VIEW_TYPE_DIVIDER = 700;

    /**
     * -1 means the tab id has not been read yet; getTabIdFromArguments fills it on first use and
     * caches it.
     */
    private int tabId = -1;

    /**
     * Lets onFragmentShow skip the first showing, because onViewCreated already starts the initial
     * load.
     */
    private boolean isFirstVisible = true;

    /**
     * Holds every data request of this fragment and its subclasses; clear() in onDestroyView
     * unsubscribes them but keeps the container usable if the view is created again.
     */
    protected CompositeSubscription dataSubscription = new CompositeSubscription();

    protected ListView fpListView;
    protected PtrClassicFrameLayoutExt pullRefreshView;
    protected FpListAdapter fpAdapter;

    /**
     * 创建布局
     */
    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.fin_sdk_fp_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 布局
        fpListView = (ListView) findViewById(R.id.pull_refresh_listview);
        pullRefreshView = (PtrClassicFrameLayoutExt) findViewById(R.id.pull_refresh_scrollview);
        // 监听器
        fpListView.setOnItemClickListener(this);
        if (null != pullRefreshView) {
            PullToRefreshHeader ptrHeader = new PullToRefreshHeader(getActivity());
            pullRefreshView.setHeaderView(ptrHeader);
            pullRefreshView.addPtrUIHandler(ptrHeader);
            pullRefreshView.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onPullRefreshBegin();
                }
            });
        }
        // UI数据
        fpAdapter = onCreateFpListAdapter();
        // Runs before setAdapter, so any header views a subclass adds are already in place when
        // the adapter is attached.
        onSetupListView(fpListView);
        if (null != fpListView) {
            fpListView.setAdapter(fpAdapter);
        }
        // Placed last because the load callbacks write into fpAdapter, which must exist by then.
        onInitDisplayData();
    }

    protected void onPullRefreshBegin() {
        startRefreshDisplayData();
    }

    /**
     * 自定义listview，如添加head等
     *
     * @param lv ListView
     */
    protected void onSetupListView(ListView lv) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        dataSubscription.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the parent's adapter rather than fpAdapter because, once headers are added,
        // positions include header rows; header rows return data that is not an ItemWrapper and
        // are ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof ItemWrapper) {
            ItemWrapper itemWrapper = (ItemWrapper)item;
            // A product row takes priority over the footer check: any item carrying an FpItemBean
            // opens its detail page, whatever its viewType.
            if (itemWrapper.data instanceof FpItemBean) {
                String code = ((FpItemBean)itemWrapper.data).getCode();
                // The product code is reported twice, once as a numeric event and once as a named
                // event with product parameters.
                AppManager.getTracker().track(5332, code);
                AppManager.getTracker().track("client_market_detail", AppUtils.productParams(code));

                gotoDetail(((FpItemBean)itemWrapper.data).getUrl());
            } else if (VIEW_TYPE_FOOTER == itemWrapper.viewType) {
                onFooterClick(view, position);
            }
        }
    }

    public void gotoDetail(String urlStr) {
        Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
        // The detail page receives the URL under the extra key from_url.
        intent.putExtra("from_url", urlStr);
        startActivity(intent);
    }

    protected void onFooterClick(View view, int position) {

    }

    protected int getTabIdFromArguments() {
        // Example: arguments {tabId=4} give 4, while no arguments or no tabId key give 1; a stored
        // value of -1 matches the unread marker, so it is read again on each call.
        if (-1 == tabId) {
            if (null != getArguments()) {
                tabId = getArguments().getInt(TAB_ID, DEFAULT_TAB_ID);
            } else {
                tabId = DEFAULT_TAB_ID;
            }
        }
        return tabId;
    }

    protected void onInitDisplayData() {
        initDisplayData();
    }

    private void initDisplayData() {
        Observable<FpTabDataBean> obs = onBuildInitDataObservable();
        // The three sources emit in order, and each emission replaces the whole list.
        // distinctUntilChanged drops a bean equal to the one just shown, so it is not rendered twice.
        dataSubscription.add(
            obs.distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FpTabDataBean>() {
                    @Override
                    public void onCompleted() {
                        Logger2.info("FpListFragment", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // An error ends the whole stream, so sources later in the concat are not
                        // requested, and the list falls back to the single empty row.
                        AppManager.getToaster().show(ex.getMessage());
                        updateFpListData(null);
                        Logger2.error("FpListFragment", "onError: " + ex);
                    }

                    @Override
                    public void onNext(FpTabDataBean bean) {
                        Logger2.info("FpListFragment", "onNext: " + " type: " + bean.getDataType() + " " + bean);
                        updateFpListData(bean);
                    }
                })
        );
    }

    protected Observable<FpTabDataBean> onBuildInitDataObservable() {
        // concat subscribes to each source only after the previous one completes, so requests 1, 2
        // and 3 run one after another for the same tab id.
        return Observable.concat(
                FpDataSource.getTabData(getTabIdFromArguments(), 1),
                FpDataSource.getTabData(getTabIdFromArguments(), 2),
                FpDataSource.getTabData(getTabIdFromArguments(), 3)
        );
    }

    protected Observable<FpTabDataBean> onBuildRefreshDataObservable() {
        // A refresh asks for source 3 only, not the full sequence used at first load.
        return FpDataSource.getTabData(getTabIdFromArguments(), 3);
    }

    protected void startRefreshDisplayData() {
        Observable<FpTabDataBean> obs = onBuildRefreshDataObservable();
        // debounce keeps an emission only if no newer one follows within
        // DATA_REQUEST_DEBOUNCE_TIME seconds; results are delivered on the main thread because
        // they update views.
        dataSubscription.add(
            obs.debounce(DATA_REQUEST_DEBOUNCE_TIME, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FpTabDataBean>() {
                    @Override
                    public void onCompleted() {
                        Logger2.info("FpListFragment", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Unlike the first load, a refresh error closes the spinner but leaves the
                        // current rows on screen.
                        AppManager.getToaster().show(ex.getMessage());
                        stopRefreshLoading();
                        Logger2.error("FpListFragment", "onError: " + ex);
                    }

                    @Override
                    public void onNext(FpTabDataBean bean) {
                        Logger2.info("FpListFragment", "onNext: " + " type: " + bean.getDataType() + " " + bean);
                        stopRefreshLoading();
                        updateFpListData(bean);
                    }
                })
        );
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // Example: the first show after creation only clears the flag; every later show, such as
        // returning to this tab, starts a refresh.
        if (!isFirstVisible) {
            startRefreshDisplayData();
        }
        isFirstVisible = false;
    }

    protected void stopRefreshLoading() {
        // Checked first, so calling this when no pull is active, or calling it twice, does
        // nothing.
        if (pullRefreshView.isRefreshing()) {
            pullRefreshView.refreshComplete();
        }
    }

    protected void updateFpListData(FpTabDataBean bean) {
        ArrayList<ItemWrapper> retList = new ArrayList<>();
        // A null bean, which the error path passes, and a bean with no classifications both
        // produce a list holding just one VIEW_TYPE_EMPTY row.
        if (null != bean) {
            ArrayList<FpClassifyBean> classifies = bean.getClassifies();
            if (null != classifies && classifies.size() > 0) {
                retList.addAll(onConvertRawDataToDisplayItems(classifies));
            } else {
                retList.add(new ItemWrapper(VIEW_TYPE_EMPTY, null));
            }
        } else {
            retList.add(new ItemWrapper(VIEW_TYPE_EMPTY, null));
        }
        // The whole adapter content is replaced on each call; nothing is merged with earlier rows.
        fpAdapter.setItems(retList);
    }

    /**
     * Called only with a non-null, non-empty list; subclasses turn classifications and their
     * products into typed rows.
     */
    protected abstract ArrayList<ItemWrapper> onConvertRawDataToDisplayItems(ArrayList<FpClassifyBean> classfies);

    protected FpListAdapter onCreateFpListAdapter() {
        return new FpListAdapter(this);
    }

    public static int parseInt(String num) {
        int ret;

        try{
            // Example: "42" gives 42, while "abc", null or the out-of-range "3000000000" all throw
            // NumberFormatException and give 0, so a real 0 cannot be told apart from a failed
            // parse.
            ret = Integer.parseInt(num);
        }catch (NumberFormatException e) {
            ret = 0;
            e.printStackTrace();
        }
        return ret;
    }

    public static long parseLong(String num) {
        long ret;

        try{
            // Same rule for long: any unparsable or out-of-range text gives 0.
            ret = Long.parseLong(num);
        }catch (NumberFormatException e) {
            ret = 0;
            e.printStackTrace();
        }
        return ret;
    }
}
