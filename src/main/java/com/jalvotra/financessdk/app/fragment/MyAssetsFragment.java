package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.TransactionRecordActivity;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.lanrovan.finance.position.models.UserPositions;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.NoticeHeader;
import unnamed.ExposureHelper;
import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.FinanceService;
import unnamed.PositionsRefreshTask;
import unnamed.AssetsAdapter;
import unnamed.CacheTimeStore;

/**
 * Asset overview screen: shows placeholders at once, then cached or fetched positions, with a
 * notice header for errors.
 */
public class MyAssetsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Placeholder shown before any data arrives and when a request fails offline with no local
     * data. It is one shared static instance, so changing its fields changes every later
     * placeholder.
     */
    static UserPositions defaultPositions = new UserPositions();

    static {
        defaultPositions.totalAsset = "- - -";
        defaultPositions.totalIncome = "- -";
        defaultPositions.amountBalance = "- - -";
    }

    ListView listView;
    private AssetsAdapter assetsAdapter;
    private NoticeHeader assetsHeader;
    ImageView guideImage;
    PtrClassicFrameLayout refreshLayout;
    Handler handler;
    PositionsRefreshTask refreshRunnable;
    boolean hasLocalData;

    ExposureHelper exposureHelper;

    /**
     * Static entry so MyAssetsFragment$4 can start the private polling fetch.
     */
    public static void reloadPositions(MyAssetsFragment fragment) {
        fragment.fetchPositions();
    }

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fin_sdk_fragment_my_assets, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exposureHelper = new ExposureHelper();
        guideImage = (ImageView) view.findViewById(R.id.guideImage);
        guideImage.setOnClickListener(new MyAssetsFragment$1(this));
        // Bound to the looper of the thread running onViewCreated, so the delayed poll posted by
        // MyAssetsFragment$2 runs on that same thread.
        handler = new Handler(Looper.myLooper());
        refreshRunnable = new PositionsRefreshTask(this, null);

        assetsAdapter = new AssetsAdapter(this, getActivity(), null);
        listView = (ListView) findViewById(R.id.pull_refresh_listview);
        assetsHeader = new NoticeHeader(getActivity());
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set. It starts hidden and is shown only by showError.
        listView.addHeaderView(assetsHeader.getView());
        assetsHeader.setShown(false);
        listView.setAdapter(assetsAdapter);

        initRefreshLayout();
        for (int id : new int[]{R.id.tvTransactionRecord, R.id.llBalance, R.id.llShengxibao, R.id.llHuoqibao}) {
            view.findViewById(id).setOnClickListener(this);
        }

        // Fill the list with placeholders until cached or fetched positions arrive.
        showPositions(defaultPositions);
    }

    /**
     * Each response goes to MyAssetsFragment$2, which re-posts refreshRunnable every 2 seconds
     * until the server reports the data as synced.
     */
    private void fetchPositions() {
        FinanceService.getInstance().requestPositions(new MyAssetsFragment$2(this));
    }

    /**
     * null is ignored, so the list keeps whatever it showed before.
     */
    final void showPositions(UserPositions positions) {
        if (positions != null) {
            assetsAdapter.setPositions(positions);
            assetsAdapter.notifyDataSetChanged();
        }
    }

    private void initRefreshLayout() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_refresh_view_frame);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new MyAssetsFragment$3(this));
    }

    /**
     * Does nothing when no user is logged in. hasLocalData is cleared first so the error handlers
     * only count data delivered for this request as local data.
     */
    final void refreshIfLoggedIn() {
        if (AppManager.getAccount().isLoggedIn()) {
            hasLocalData = false;
            FinanceService.getInstance().requestCachedPositions(new MyAssetsFragment$4(this));
        }
    }

    public void resetHeader() {
        if (assetsHeader != null) {
            assetsHeader.setShown(false);
        }
    }

    /**
     * Returns null when no positive time is stored under "positionList", so the error detail stays
     * empty. Otherwise the time is formatted to the minute with "yyyy-MM-dd HH:mm" and inserted
     * into the string resource.
     */
    final String getLastUpdateTime() {
        String errorTime = null;
        long pullTime = CacheTimeStore.getUpdateTime("positionList");
        if (pullTime > 0) {
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(pullTime));
            errorTime = String.format(getString(R.string.fin_sdk_position_error_last_update_time), format);
        }
        return errorTime;
    }

    /**
     * errorTime may be null; callers pass null when no last update time applies.
     */
    final void showError(String errorNotice, String errorTime) {
        assetsHeader.setIcon(R.drawable.fin_sdk_icon_warning)
                .setMessage(errorNotice)
                .setDetail(errorTime)
                .setShown(true);
    }

    /**
     * Each tracked entry sends both the numeric event and the event key before navigating.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvTransactionRecord) {
            //交易记录
            AppManager.getTracker().trackEvent(5362);
            AppManager.getTracker().trackEventKey("client_transaction_record");
            startActivity(AppUtils.createIntent(getActivity(), TransactionRecordActivity.class));
        } else if (id == R.id.llBalance) {
            AppManager.getTracker().trackEvent(5361);
            AppManager.getTracker().trackEventKey("client_account_balance");
            //账户余额
            AppManager.openBalance(getActivity());
        } else if (id == R.id.llShengxibao) {
            //升溪宝
            AppManager.openShengxibao(getActivity());
        } else if (id == R.id.llHuoqibao) {
            //活期宝
            AppManager.openHuoqibao(getActivity());
        }
    }

    @Override
    public void onFragmentShow() {
        // Refreshes every time the fragment becomes visible, not only on first creation.
        refreshIfLoggedIn();
        exposureHelper.track(getActivity(), getSubscription(), 4, listView);
    }

    @Override public void onPause() {
        super.onPause();
        // Stops a pending poll so it does not fire while the fragment is paused.
        handler.removeCallbacks(refreshRunnable);
    }
}
