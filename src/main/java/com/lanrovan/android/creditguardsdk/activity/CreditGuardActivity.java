/*
 * Hosts the main SDK screen: a SwipeMenuListView with a header, a footer action and a
 * CreditGuardAdapter fed with finance data, a detail list and a to-be-added list. Each resume
 * checks the login token. If the token is missing, a login flow starts, and the screen finishes if
 * the return from login still has no token. With a token, the first resume fills the adapter from
 * three cached results and requests each one fresh, while later resumes only request. Listener
 * objects call back through the static entry points to display and store responses. finish cancels
 * the three requests and clears CacheManager.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.android.creditguardsdk.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lanrovan.creditguard.protocol.result.CreditGuardDetailResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardLicaiResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardListToBeAddedResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardToBeAddedResult;
import com.lanrovan.creditguard.protocol.vo.CreditGuardListToBeAdded;
import com.lanrovan.creditguard.protocol.vo.Finance;

import java.util.Collection;

import unnamed.AppState;
import unnamed.CacheCallback;
import unnamed.CacheManager;
import unnamed.CacheTask;
import unnamed.CardDeleteListener;
import unnamed.CardUpdateListener;
import unnamed.CgTracker;
import unnamed.ConfirmCallback;
import unnamed.CreditGuardAdapter;
import unnamed.CreditGuardCallback;
import unnamed.CreditGuardOverlay;
import unnamed.CreditGuardRouter;
import unnamed.CreditGuardSdk;
import unnamed.DetailListener;
import unnamed.FooterHolder;
import unnamed.HeaderHolder;
import unnamed.JsonUtils;
import unnamed.LicaiListener;
import unnamed.MoreMenuListener;
import unnamed.MorePopup;
import unnamed.NetworkUtils;
import unnamed.OverlayCallback;
import unnamed.OverlayDismissCallback;
import unnamed.RefreshTracker;
import unnamed.RequestUtils;
import unnamed.ScreenUtils;
import unnamed.Stats;
import unnamed.ToBeAddedCallback;
import unnamed.ToBeAddedListener;
import unnamed.TrackPage;

@TrackPage(value = "CreditGuardActivity")
public class CreditGuardActivity extends CgBaseActivity implements CreditGuardCallback, OverlayCallback, 
        ToBeAddedCallback, OverlayDismissCallback {
    private SwipeMenuListView listView;
    private HeaderHolder headerView;
    private FooterHolder footerView;
    private CreditGuardAdapter adapter;
    private CreditGuardOverlay overlayView;

    private Request licaiRequest, detailRequest, toBeAddedRequest;

    /**
     * Set to 101 while the login activity started from onResume is pending; reset to 0 on the next
     * resume.
     */
    private int loginRequestState;
    /**
     * false until the first resume with a token. That resume reads the caches, and every later
     * resume goes straight to network refreshes.
     */
    private boolean dataLoaded = false;

    // Entry points for the request callbacks
    public static void saveDetail(CreditGuardActivity activity, CreditGuardDetailResult result) {
        activity.cacheDetail(result);
    }

    public static void saveLicai(CreditGuardActivity activity, CreditGuardLicaiResult result) {
        activity.cacheLicai(result);
    }

    public static void saveToBeAdded(CreditGuardActivity activity, CreditGuardListToBeAddedResult result) {
        activity.cacheToBeAdded(result);
    }

    public static void displayDetail(CreditGuardActivity activity, boolean cache, CreditGuardDetailResult result) {
        activity.showDetail(cache, result);
    }

    public static void displayLicai(CreditGuardActivity activity, boolean cache, CreditGuardLicaiResult result) {
        activity.showLicai(cache, result);
    }

    public static void displayToBeAdded(CreditGuardActivity activity, boolean cache, CreditGuardListToBeAddedResult result) {
        activity.showToBeAdded(cache, result);
    }

    public static void requestDetail(CreditGuardActivity activity) {
        activity.startDetailRequest();
    }

    public static void requestToBeAdded(CreditGuardActivity activity) {
        activity.startToBeAddedRequest();
    }

    @Override
    protected boolean isBarLineVisible() {
        return false;
    }

    @Override
    protected boolean isRedTitleBar() {
        return true;
    }

    @Override
    protected void hideView(TextView tab) {
        // Puts the more icon on the title tab with equal horizontal padding from
        // cg_global_distance_middle; the tab's click opens the MorePopup in onTabClick.
        tab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cg_icon_more, 0, 0, 0);
        int pd = ScreenUtils.getDimenPx(R.dimen.cg_global_distance_middle);
        tab.setPadding(pd, 0, pd, 0);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.cg_gray_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    private void setupContent() {
        setContentView(R.layout.cg_act_credit_guard);

        // setupHeader and setupFooter run before setAdapter, because older Android versions reject
        // addHeaderView and addFooterView after an adapter is set.
        listView = (SwipeMenuListView) findViewById(R.id.lvCreditGuard);
        setupHeader();
        setupFooter();
        adapter = new CreditGuardAdapter(this, listView, headerView, footerView);
        listView.setAdapter(adapter);
    }

    private void setupHeader() {
        headerView = new HeaderHolder(this);
        headerView.init(getLayoutInflater());
        // Binding null Finance gives the header its empty state until showLicai supplies data.
        headerView.bind((Finance) null);
        listView.addHeaderView(headerView.getView());
    }

    private void setupFooter() {
        footerView = new FooterHolder();
        footerView.setInflater(getLayoutInflater());
        footerView.setVisible(true);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CgTracker.onEvent(2507);
                // With the guide enabled, the target page opens without a network check or sync.
                // Otherwise an offline device gets a toast, and an online one waits for syncData
                // under a loading dialog.
                if (AppState.isGuideEnabled()) {
                    CreditGuardRouter.openTargetPage(CreditGuardActivity.this);
                } else if (!NetworkUtils.isAvailable(getApplicationContext())) {
                    CreditGuardSdk.showToast(R.string.cg_networkOffline);
                } else {
                    showDefaultLoading();
                    CreditGuardSdk.getRequestManager().syncData(new ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            dismissLoading();
                        }

                        @Override
                        public void onConfirm(boolean sync) {
                            // Both callback paths dismiss the loading dialog. A confirm with sync
                            // true opens the target page, and false opens the fallback page.
                            dismissLoading();
                            if (sync) {
                                CreditGuardRouter.openTargetPage(CreditGuardActivity.this);
                            } else {
                                CreditGuardRouter.openFallbackPage(CreditGuardActivity.this);
                            }
                        }
                    });
                }
            }
        });
        listView.addFooterView(footerView.getView());
    }

    @Override
    protected void onTabClick(View view, int position) {
        MorePopup popup = new MorePopup(getApplicationContext());
        popup.setListener(new MoreMenuListener() {
            @Override
            public void onItemSelected(int position) {
                // Menu positions 0, 1 and 2 open the add, import and manual pages, tracked as
                // events 2513, 2514 and 2515. Any other position does nothing.
                if (position == 0) {
                    CreditGuardRouter.openAddPage(CreditGuardActivity.this);
                    CgTracker.onEvent(2513);
                } else if (position == 1) {
                    CreditGuardRouter.openImportPage(CreditGuardActivity.this);
                    CgTracker.onEvent(2514);
                } else if (position == 2) {
                    CreditGuardRouter.openManualPage(CreditGuardActivity.this);
                    CgTracker.onEvent(2515);
                }
            }
        });
        popup.show(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Worked order: the first resume finds no token, sets 101 and starts login. The resume
        // after login sees 101 and resets it to 0. If there is still no token, it finishes;
        // otherwise it falls through to the token branch below.
        if (loginRequestState == 101) {
            loginRequestState = 0;
            if (TextUtils.isEmpty(CreditGuardSdk.getLoginManager().getToken())){
                finish();
                return;
            }
            // handleIntent clears the intent after reading it, so the second call in the branch
            // below finds no intent and does nothing.
            handleIntent();
        }
        if (TextUtils.isEmpty(CreditGuardSdk.getLoginManager().getToken())) {
            loginRequestState = 101;
            CreditGuardSdk.getLoginManager().startLogin(this, 101);
        } else {
            handleIntent();
            if (!dataLoaded) {
                dataLoaded = true;
                loadAllData();
            } else {
                refreshAll();
            }
        }
    }

    private void loadAllData() {
        CacheTask<CreditGuardLicaiResult> task = new CacheTask<>();
        task.setType(CreditGuardLicaiResult.class);
        task.setListener(new CacheCallback() {
            @Override
            public void onResult(Object data) {
                // Each of the three listeners drops the result once the activity is finishing, so
                // neither the adapter nor the network is touched.
                if (isFinishing()) {
                    return;
                }
                // Cached data is shown first with the cache flag true, then the matching network
                // request refreshes it.
                showLicai(true, JsonUtils.cast(CreditGuardLicaiResult.class, data));
                startLicaiRequest();
            }
        });
        task.setCacheKey("cache_file_no_1");

        CacheTask<CreditGuardDetailResult> task1 = new CacheTask<>();
        task1.setType(CreditGuardDetailResult.class);
        task1.setListener(new CacheCallback() {
            @Override
            public void onResult(Object data) {
                if (isFinishing()) {
                    return;
                }
                if (data == null) {
                    Stats.recordTime("5", 0L);
                }
                showDetail(true, JsonUtils.cast(CreditGuardDetailResult.class, data));
                startDetailRequest();
            }
        });
        task1.setCacheKey("cache_file_no_5");

        CacheTask<CreditGuardListToBeAddedResult> task3 = new CacheTask<>();
        // The extra false argument here and in cacheToBeAdded's setData must match, since both
        // ends use the same key built by AppState.cacheFile.
        task3.setType(CreditGuardListToBeAddedResult.class, false);
        task3.setListener(new CacheCallback() {
            @Override
            public void onResult(Object data) {
                if (isFinishing()) {
                    return;
                }
                showToBeAdded(true, JsonUtils.cast(CreditGuardListToBeAddedResult.class, data));
                startToBeAddedRequest();
            }
        });
        task3.setCacheKey(AppState.cacheFile("cache_file_no_3"));
    }

    private void showLicai(boolean cache, CreditGuardLicaiResult result) {
        // A null result clears the finance data. The cache flag is ignored here and in showDetail;
        // only showToBeAdded passes it to the adapter.
        adapter.setFinance(result == null ? null : result.finance);
    }

    private void showDetail(boolean cache, CreditGuardDetailResult result) {
        adapter.setDetailList(result == null ? null : result.creditGuardDetailList);
    }

    private void showToBeAdded(boolean cache, CreditGuardListToBeAddedResult data) {
        adapter.setToBeAdded(cache, data == null ? null : data.creditGuardListToBeAdded);
    }

    /**
     * Each start skips a request that is still running, so a refresh during loading adds no
     * duplicates. The RefreshTracker is created and tracked on every call.
     */
    final void refreshAll() {
        startLicaiRequest();
        startDetailRequest();
        startToBeAddedRequest();

        new RefreshTracker().track();
    }

    final void startLicaiRequest() {
        // The same guard as the other two start methods: the field keeps the in-flight request so
        // that finish can cancel it.
        if (!RequestUtils.isRunning(licaiRequest)) {
            licaiRequest = null;
            licaiRequest = CreditGuardSdk.getRequestManager().requestLicai(new LicaiListener(this, null));
        }
    }

    private void startDetailRequest() {
        if (!RequestUtils.isRunning(detailRequest)) {
            detailRequest = null;
            detailRequest = CreditGuardSdk.getRequestManager().requestDetail(new DetailListener(this, null));
        }
    }

    private void startToBeAddedRequest() {
        if (!RequestUtils.isRunning(toBeAddedRequest)) {
            toBeAddedRequest = null;
            toBeAddedRequest = CreditGuardSdk.getRequestManager().requestToBeAdded(new ToBeAddedListener(this, null));
        }
    }

    private void cacheLicai(CreditGuardLicaiResult result) {
        // A null response leaves the stored entry untouched.
        if (result == null) {
            return;
        }
        CacheTask<CreditGuardLicaiResult> task = new CacheTask<>();
        task.setData(result);
        task.setCacheKey("cache_file_no_1");
    }

    private void cacheDetail(CreditGuardDetailResult result) {
        if (result == null) {
            return;
        }

        // lastUpdateTime is unboxed here, so a stored detail result must carry it. The detail list
        // is also recorded as JSON under key "9".
        Stats.recordTime("5", result.lastUpdateTime.longValue());
        Stats.record("9", JsonUtils.toJson((Collection) result.creditGuardDetailList));

        CacheTask<CreditGuardDetailResult> task = new CacheTask<>();
        task.setData(result);
        task.setCacheKey("cache_file_no_5");
    }

    private void cacheToBeAdded(CreditGuardListToBeAddedResult result) {
        if (result == null) {
            return;
        }

        // Records the to-be-added update time under key "3" before storing; unlike cacheDetail,
        // the list itself is not recorded.
        Stats.recordTime("3", result.lastUpdateTime.longValue());

        CacheTask<CreditGuardListToBeAddedResult> task = new CacheTask<>();
        task.setData(result, false);
        task.setCacheKey(AppState.cacheFile("cache_file_no_3"));
    }

    @Override
    public void updateCard(String bamCode, Object account) {
        // account must be a Long; it is cast and unboxed when the device is online.
        if (!NetworkUtils.isAvailable(CreditGuardSdk.getContext())) {
            CreditGuardSdk.showToast(R.string.cg_networkOffline);
        } else {
            showDefaultLoading();
            CreditGuardSdk.getRequestManager().updateCard(bamCode, ((Long) account).longValue(), new CardUpdateListener(this, null));
        }
    }

    @Override
    public void deleteCard(Long billId) {
        // billId is unboxed, so it must be non-null when the device is online.
        if (!NetworkUtils.isAvailable(getApplicationContext())) {
            CreditGuardSdk.showToast(R.string.cg_networkOffline);
        } else {
            showDefaultLoading();
            CreditGuardSdk.getRequestManager().deleteCard(billId.longValue(), new CardDeleteListener(this, null));
        }
    }

    @Override
    public void addToBeAdded(CreditGuardListToBeAdded obj, String cardNo) {
        showDefaultLoading();
        CreditGuardSdk.getRequestManager().addToBeAdded(obj, cardNo, new Response.Listener<CreditGuardToBeAddedResult>() {
            @Override
            public void onResponse(CreditGuardToBeAddedResult response) {
                handleResult(response);
            }

            private void handleResult(CreditGuardToBeAddedResult result) {
                dismissLoading();
                // Success needs both a success status and addedResult true. Either failing shows
                // the status's error message, with cg_base_error as the fallback text.
                if (RequestUtils.isSuccess(result.status) && result.addedResult) {
                    refreshAll();
                } else {
                    CreditGuardSdk.showMessage(RequestUtils.getErrorMessage(result.status, R.string.cg_base_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error arriving after finish is ignored, so no dialog or error handling runs
                // on a closing screen.
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                handleError(error);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The flag is marked before showing, so later focus gains (for example, returning from
        // another screen) do not stack a second overlay.
        if (hasFocus && !AppState.isOverlayShown()) {
            AppState.markOverlayShown();
            showOverlay();
        }
    }

    private void showOverlay() {
        // The overlay is attached to the window's decor view, so it covers the title bar as well
        // as the list.
        overlayView = new CreditGuardOverlay(listView, headerView, footerView);
        overlayView.setCallback(this);
        overlayView.init(getLayoutInflater());
        ((ViewGroup) getWindow().getDecorView()).addView(overlayView.getView());
    }

    @Override
    public void onDismiss() {
        // Repeated dismiss calls are harmless: the reference is cleared after the first call, and
        // the view is removed only if it exists.
        if (overlayView != null) {
            if (overlayView.getView() != null) {
                ((ViewGroup) getWindow().getDecorView()).removeView(overlayView.getView());
            }
            overlayView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (footerView != null) {
            // The click listener is removed so a late footer tap cannot start a sync while the
            // screen closes.
            footerView.setOnClickListener(null);
        }

        RequestUtils.cancel(detailRequest);
        RequestUtils.cancel(licaiRequest);
        RequestUtils.cancel(toBeAddedRequest);

        // Pending requests are cancelled before the caches are cleared, so no callback for these
        // three requests stores a result after clearing.
        CacheManager.clearAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                long id = -1;
                try {
                    // Long.parseLong throws NumberFormatException for a missing (null) or
                    // non-numeric extra, leaving id at -1 so no import starts. A returned id of -1
                    // is treated the same way.
                    id = Long.parseLong(data.getStringExtra("ekNbkEntryId"));
                } catch(NumberFormatException e) {
                }
                if (id != -1) {
                    // The entry id is stored on CgImportResultActivity before attaching to the
                    // login manager and starting the import with source "ekFromId" and 1.
                    CgImportResultActivity.pendingEntryId = id;
                    CreditGuardSdk.getLoginManager().attach(this);
                    CreditGuardSdk.getLoginManager().startImport(id, "ekFromId", 1);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so handleIntent reads it rather than the launch
        // intent.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The page code defaults to 1 when absent; only 3 opens the target page. The intent is
            // then cleared so later resumes do not open it again.
            int page = intent.getIntExtra("extra_to_page_code", 1);
            if (page == 3) {
                CreditGuardRouter.openTargetPage(this);
            }
            setIntent(null);
        }
    }
}
