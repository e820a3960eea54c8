/*
 * Shows the signed-in user's asset positions in a list with a notice header, a pull-to-refresh
 * frame, a guide image and four shortcut buttons. Showing the fragment or pulling to refresh calls
 * refreshIfLoggedIn, which asks FinanceService for cached positions through
 * CachedPositionsCallback. When a refreshed result has dataStatus true, that callback starts
 * fetchPositions, and PositionsCallback keeps posting refreshRunnable on handler until syncStatus
 * is true. Both callbacks share hasLocalData, which decides whether a failure shows the header
 * with the last update time, the dash placeholder or a toast. onPause removes any pending poll.
 */
package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.TransactionRecordActivity;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.lanrovan.finance.position.models.UserPositions;
import com.lanrovan.idl.service.ResultError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.NetworkUtils;
import unnamed.NoticeHeader;
import unnamed.ExposureHelper;
import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.FinanceService;
import unnamed.PositionsRefreshTask;
import unnamed.PullRefreshChecks;
import unnamed.PullRefreshHandler;
import unnamed.AssetsAdapter;
import unnamed.CacheTimeStore;
import unnamed.CachedResponseCallback;
import unnamed.GuidePrefs;
import unnamed.ResponseCallback;
import unnamed.ValueUtils;

public class MyAssetsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Placeholder shared by all instances. It is shown when the view is first built, and again
     * when a request fails with no network and nothing has been shown yet.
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
    /**
     * Cleared by each refreshIfLoggedIn and set by CachedPositionsCallback once real data is on
     * screen. Both onError methods read it to choose their branch.
     */
    boolean hasLocalData;

    ExposureHelper exposureHelper;

    /**
     * Static entry so CachedPositionsCallback can start the private polling fetch.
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
        guideImage.setOnClickListener(new GuideClickListener(this));
        // Bound to the looper of the thread running onViewCreated, so the delayed poll posted by
        // PositionsCallback runs on that same thread.
        handler = new Handler(Looper.myLooper());
        // One instance per view, so the removeCallbacks calls in onPause and PositionsCallback
        // cancel exactly what was posted.
        refreshRunnable = new PositionsRefreshTask(this, null);

        assetsAdapter = new AssetsAdapter(this, getActivity(), null);
        listView = (ListView) findViewById(R.id.pull_refresh_listview);
        assetsHeader = new NoticeHeader(getActivity());
        // Added before setAdapter, which older ListView versions require. The header stays hidden
        // until a callback has a notice to show.
        listView.addHeaderView(assetsHeader.getView());
        assetsHeader.setShown(false);
        listView.setAdapter(assetsAdapter);

        initRefreshLayout();
        // These four views all use this fragment's onClick, which branches on the view id.
        for (int id : new int[]{R.id.tvTransactionRecord, R.id.llBalance, R.id.llShengxibao, R.id.llHuoqibao}) {
            view.findViewById(id).setOnClickListener(this);
        }

        showPositions(defaultPositions);
    }

    /**
     * Each response goes to PositionsCallback, which re-posts refreshRunnable every 2 seconds
     * until the server reports the data as synced.
     */
    private void fetchPositions() {
        FinanceService.getInstance().requestPositions(new PositionsCallback(this));
    }

    /**
     * A null result is ignored, so the list keeps whatever it last showed.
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
        refreshLayout.setPtrHandler(new AssetsRefreshHandler(this));
    }

    /**
     * When no one is logged in, nothing is requested. Resetting hasLocalData first makes an error
     * that arrives before any cached result take the no-data branches.
     */
    final void refreshIfLoggedIn() {
        if (AppManager.getAccount().isLoggedIn()) {
            hasLocalData = false;
            FinanceService.getInstance().requestCachedPositions(new CachedPositionsCallback(this));
        }
    }

    public void resetHeader() {
        if (assetsHeader != null) {
            assetsHeader.setShown(false);
        }
    }

    /**
     * Returns null when no positive time is stored under "positionList", and showError then gets
     * no detail line. Otherwise the time is formatted as minutes and placed into the string
     * resource's format argument.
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

    final void showError(String errorNotice, String errorTime) {
        assetsHeader.setIcon(R.drawable.fin_sdk_icon_warning)
                .setMessage(errorNotice)
                .setDetail(errorTime)
                .setShown(true);
    }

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
        refreshIfLoggedIn();
        // The same exposure tracking runs after a pull refresh in AssetsRefreshHandler.
        exposureHelper.track(getActivity(), getSubscription(), 4, listView);
    }

    @Override public void onPause() {
        super.onPause();
        // Without this, a pending poll would fire while paused. Polling resumes only when a later
        // refreshed result calls fetchPositions again.
        handler.removeCallbacks(refreshRunnable);
    }

    public static class GuideClickListener implements View.OnClickListener {
        MyAssetsFragment fragment;

        GuideClickListener(MyAssetsFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void onClick(View v) {
            fragment.guideImage.setVisibility(View.GONE);
            // The guide flag is stored per user id, so hiding it for one account leaves it for
            // others.
            GuidePrefs.setShowGuide(AppManager.getAccount().getUserId(), false);
        }
    }

    static class PositionsCallback extends ResponseCallback<UserPositions> {
        final MyAssetsFragment fragment;

        PositionsCallback(MyAssetsFragment fragment) {
            this.fragment = fragment;
        }

        @Override public void onSuccess(UserPositions userPositions) {
            // Responses for a hidden or detached fragment are dropped. Because nothing is
            // re-posted, this also ends the polling loop.
            if (!this.fragment.isFragmentAddedAndShown()) {
                return;
            }

            // Once synced, the header shows exceptionTips or is hidden, and any pending poll is
            // removed. The list changes only if dataStatus is also true; otherwise it keeps its
            // current rows.
            if (ValueUtils.isTrue(userPositions.syncStatus)) {
                if (!TextUtils.isEmpty(userPositions.exceptionTips)) {
                    this.fragment.showError(userPositions.exceptionTips, null);
                } else {
                    this.fragment.resetHeader();
                }
                this.fragment.handler.removeCallbacks(this.fragment.refreshRunnable);
                if (ValueUtils.isTrue(userPositions.dataStatus)) {
                    this.fragment.showPositions(userPositions);
                }
            } else {
                // not synced yet: poll again later
                this.fragment.handler.postDelayed(this.fragment.refreshRunnable, 2 * 1000);
            }
        }

        /**
         * Trace of the branches: no network and no local data shows the placeholder with the
         * no-network notice and no time. No network with local data adds the last update time.
         * Network with local data shows the data-error header. Network without local data only
         * toasts and leaves the header as it was.
         */
        @Override public void onError(ResultError resultError, Throwable throwable) {
            super.onError(resultError, throwable);
            if (!this.fragment.isFragmentAddedAndShown()) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                String errorTime = null;
                if (!this.fragment.hasLocalData) {
                    this.fragment.showPositions(MyAssetsFragment.defaultPositions);
                } else {
                    errorTime = this.fragment.getLastUpdateTime();
                }
                this.fragment.showError(this.fragment.getString(R.string.fin_sdk_position_no_net_error_notice), errorTime);
            } else if (this.fragment.hasLocalData) {
                this.fragment.showError(this.fragment.getString(R.string.fin_sdk_position_data_error_notice), this.fragment.getLastUpdateTime());
            } else {
                AppManager.getToaster().showWithIcon(this.fragment.getString(R.string.fin_sdk_position_server_error_notice), R.drawable.fin_sdk_icon_fault);
            }
        }
    }

    static class AssetsRefreshHandler implements PullRefreshHandler {
        final MyAssetsFragment fragment;

        AssetsRefreshHandler(MyAssetsFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Whether the pull may start is left to PullRefreshChecks for the content and header
         * views.
         */
        @Override public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
            return PullRefreshChecks.canContentPullDown(frame, content, header);
        }

        @Override public void onRefresh(PtrFrameLayout frame) {
            // Same work as onFragmentShow, so a pull refresh behaves like showing the fragment
            // again.
            this.fragment.refreshIfLoggedIn();
            this.fragment.exposureHelper.track(this.fragment.getActivity(), this.fragment.getSubscription(), 4, this.fragment.listView);
        }
    }

    static class CachedPositionsCallback extends CachedResponseCallback<UserPositions> {
        final MyAssetsFragment fragment;

        CachedPositionsCallback(MyAssetsFragment fragment) {
            this.fragment = fragment;
        }

        @Override public long getCacheDuration() {
            return 6;
        }

        @Override public void showCachedPositions(UserPositions cached) {
            if (!this.fragment.isFragmentAddedAndShown()) {
                return;
            }
            this.fragment.showPositions(cached);
            // Marks the list as holding real data, so later errors keep it and show the header
            // instead of the placeholder or a toast.
            this.fragment.hasLocalData = true;
        }

        @Override public void handleLoaded(UserPositions result, boolean isFromCache) {
            if (!this.fragment.isFragmentAddedAndShown()) {
                return;
            }
            this.fragment.showPositions(result);
            this.fragment.hasLocalData = true;
            // Only a load that did not come from cache ends the pull indicator here;
            // handleRefreshed and onError end it otherwise.
            if (!isFromCache) {
                this.fragment.refreshLayout.refreshComplete();
            }
        }

        @Override public void handleRefreshed(UserPositions result) {
            if (!this.fragment.isFragmentAddedAndShown()) {
                return;
            }
            // With dataStatus true the positions are shown and fetchPositions then polls through
            // PositionsCallback until synced. Otherwise only the header changes and the list keeps
            // its data.
            if (ValueUtils.isTrue(result.dataStatus)) {
                this.fragment.showPositions(result);
                MyAssetsFragment.reloadPositions(this.fragment);
            } else if (!TextUtils.isEmpty(result.exceptionTips)) {
                this.fragment.showError(result.exceptionTips, null);
            } else {
                this.fragment.resetHeader();
            }
            // Runs on every branch after the shown check, so the indicator always stops for a
            // visible fragment.
            this.fragment.refreshLayout.refreshComplete();
        }

        @Override public void onError(ResultError resultError, Throwable throwable) {
            // Unlike PositionsCallback, the shown check runs before super.onError, so a hidden
            // fragment skips the base handling and the indicator is left running.
            if (!this.fragment.isFragmentAddedAndShown()) {
                return;
            }
            super.onError(resultError, throwable);
            this.fragment.refreshLayout.refreshComplete();
            // Same branches as PositionsCallback.onError.
            if (!NetworkUtils.isNetworkAvailable()) {
                String errorTime = null;
                if (!this.fragment.hasLocalData) {
                    this.fragment.showPositions(MyAssetsFragment.defaultPositions);
                } else {
                    errorTime = this.fragment.getLastUpdateTime();
                }
                this.fragment.showError(this.fragment.getString(R.string.fin_sdk_position_no_net_error_notice), errorTime);
            } else if (this.fragment.hasLocalData) {
                this.fragment.showError(this.fragment.getString(R.string.fin_sdk_position_data_error_notice), this.fragment.getLastUpdateTime());
            } else {
                AppManager.getToaster().showWithIcon(this.fragment.getString(R.string.fin_sdk_position_server_error_notice), R.drawable.fin_sdk_icon_fault);
            }
        }
    }
}
