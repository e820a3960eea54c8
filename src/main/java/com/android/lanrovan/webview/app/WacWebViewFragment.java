/*
 * Hosts a web page inside a support Fragment and serves as the WebViewHost that a Controller
 * drives. onCreateView inflates the layout, finds the nav bar, then builds a web view from the SDK
 * provider, inserts it into the container, and passes it and the fragment arguments to a new
 * Controller. Later lifecycle callbacks, activity results and back presses go to that controller
 * or straight to the web view. Loading, progress, error and bottom-bar views are swapped into
 * fixed containers of the layout on request. Refresh timer subscriptions share one list, which is
 * released in onDestroy.
 */
package com.android.lanrovan.webview.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.wacai.webview.ILoadingView;
import com.android.wacai.webview.IProgressView;
import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.NavBar;
import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;
import com.android.wacai.webview.WebViewSDK;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.webview.Controller;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import unnamed.AuthCallback;
import unnamed.CustomBackCallable;
import rx.Observable;
import unnamed.RefreshCallback;
import unnamed.RxSchedulers;
import rx.internal.util.SubscriptionList;
import unnamed.ViewUtil;

/**
 * WacWebView
 */
@SuppressWarnings("NullableProblems")
public final class WacWebViewFragment extends Fragment implements WebViewHost, AuthCallback, RefreshCallback {
    /**
     * Request code that startActivity attaches to every intent except dial intents, so those
     * results reach onActivityResult with this value.
     */
    public static final int CODE = 10000;

    /**
     * Argument keys read in initWebView; a non-empty FROM_HTML value selects the HTML overload of
     * onHostCreate instead of the URL one.
     */
    public static final String FROM_URL = "from_url";
    public static final String FROM_HTML = "from_html";
    public static final String FROM_NAME_SPACE = "nuetron_name_space";
    public static final String POST_DATA = "post_data";

    // 维护订阅关系
    private SubscriptionList mSubscriptionList = new SubscriptionList();

    private IWacWebView mWebView;

    private Controller mController;
    private ILoadingView loadingView;
    /**
     * Records which container the current loadingView was placed in; getProgressView only wraps
     * loadingView when this is TOP.
     */
    private ILoadingView.Style style;

    private Activity mActivity;
    private View mRootView;
    private ViewGroup mContainerView;
    private NavBar mNavBar;
    private View mErrorView;
    private View mLoadingMaskView;

    // 下拉刷新
    private boolean mEnableRefresh = false;
    SwipeRefreshLayout mSwipeRefreshLayout;

    // 自定义点击返回按钮事件
    private Action0 mBackAction;
    private CustomBackCallable<Boolean> mBackFunction;
    /**
     * Holds the function replaced by the latest customBackFunction call, so resetBackFunction can
     * undo exactly one level.
     */
    private CustomBackCallable<Boolean> lastBackFunction;
    /**
     * Used lazily by showErrorView, and only when no error view has been set or created yet.
     */
    private CustomBackCallable<View> mErrorViewCreator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this call happens before initWebView asks
        // WebViewSDK for the web view provider.
        WebViewSDK.onPreUse();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view to its container
        // itself.
        mRootView = inflater.inflate(R.layout.webv_webview, container, false);

        mContainerView = (ViewGroup) ViewUtil.findView(mRootView, R.id.webview_container);

        // The nav bar lookup comes first, so getNavBar already returns the inflated bar rather
        // than the dummy while the controller is being created.
        initNavBar();
        initWebView();

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity is assigned again in onActivityCreated, and getAndroidContext falls back to
        // getActivity while it is still null.
        this.mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getActivity();
    }

    private void initWebView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) ViewUtil.findView(mRootView, R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light);

        mWebView = WebViewSDK.getPlanckContext().getWebViewProvider().createWebView(mRootView.getContext());

        // The web view is inserted at child index 1 of the container. Error views are appended
        // after it later and are also brought to front.
        mContainerView.addView(mWebView.asView(), 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        mController = new Controller(mWebView);

        // getArguments() is dereferenced directly, so the fragment must be given an arguments
        // Bundle. If FROM_HTML is null or "", the URL and POST_DATA bytes are loaded; otherwise
        // the HTML string is loaded.
        if (TextUtils.isEmpty(getArguments().getString(FROM_HTML))) {
            mController.onHostCreate(this,
                    getArguments().getString(FROM_NAME_SPACE),
                    getArguments().getString(FROM_URL),
                    getArguments().getByteArray(POST_DATA));
        } else {
            mController.onHostCreate(this,
                    getArguments().getString(FROM_NAME_SPACE),
                    getArguments().getString(FROM_HTML));
        }

        // Applies the flag, which defaults to false, so pull-to-refresh stays off until
        // setSwipeRefreshEnable(true) is called.
        mSwipeRefreshLayout.setEnabled(mEnableRefresh);
    }

    private void initNavBar() {
        mNavBar = (NavBar) ViewUtil.findView(mRootView, R.id.navbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller exists only after onCreateView, so this and the other lifecycle forwards
        // check for null.
        if (mController != null) {
            mController.onHostResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mController != null) {
            mController.onHostPause(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.onHostDestroy(this);
        }

        // Cancels pending refresh timers so their callbacks never touch mSwipeRefreshLayout after
        // destruction.
        mSubscriptionList.unsubscribe();
    }

    /**
     * Returns whether the press was consumed, trying handlers in a fixed order: custom action,
     * custom function, web history, then the loading mask. With an action set, nothing else runs
     * even if the web view could go back.
     */
    public boolean onBackPressed() {
        if (mBackAction != null) {
            mBackAction.call();
            return true;
        } else if (mBackFunction != null && mBackFunction.call()) {
            return true;
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (mLoadingMaskView != null && mLoadingMaskView.getVisibility() == View.VISIBLE) {
            mLoadingMaskView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingView == null) {
            return;
        }

        loadingView.hide();
    }

    private boolean isActivityRunning() {
        // False before onAttach and while the activity is finishing, so isDestroyed already
        // reports true during finish.
        return mActivity != null && !mActivity.isFinishing();
    }

    @Override
    public boolean isDestroyed() {
        return !isActivityRunning();
    }

    @Override
    public void destroy() {
        if (isActivityRunning()) {
            mActivity.finish();
        }
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        if (mActivity != null) {
            mActivity.setResult(resultCode, data);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (getActivity() != null && !isDetached()) {
            // Dial intents are launched without expecting a result; every other intent goes
            // through startActivityForResult with CODE.
            if (Intent.ACTION_DIAL.equals(intent.getAction())) {
                super.startActivity(intent);
            } else {
                startActivityForResult(intent, CODE);
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A launch requested while detached or without an activity is dropped silently instead of
        // reaching the Fragment framework.
        if (getActivity() != null && !isDetached()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (getActivity() != null && !isDetached()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every request code, not only CODE, to the controller.
        mController.onHostResult(requestCode, resultCode, data);
    }

    @Override
    public WacWebViewContext getWebViewContext() {
        if (mController != null) {
            return mController.getWebViewContext();
        }
        return null;
    }

    @Override
    public Activity getAndroidContext() {
        return mActivity != null ? mActivity : getActivity();
    }

    @Override
    public NavBar getNavBar() {
        if (mNavBar != null) {
            return mNavBar;
        } else {
            // Returns the shared dummy bar when the layout had no nav bar or the view is not yet
            // created, so callers need not check for null.
            return NavBar.DUMMY_NAV_BAR;
        }
    }

    @Override
    public View getRootView() {
        // Returns the top of the view hierarchy mRootView is attached to, not mRootView itself.
        return mRootView.getRootView();
    }

    @Override
    public void showLoading(String msg) {
        if (!isActivityRunning()) {
            return;
        }

        if (loadingView == null) {
            return;
        }

        // Null and empty messages are both passed on as "".
        loadingView.show(TextUtils.isEmpty(msg) ? "" : msg);
    }

    @Override
    public void setErrorView(View errorView) {
        if (errorView == null) {
            return;
        }

        // The old error view is taken out of the container at once; the new one is only added when
        // showErrorView runs.
        if (this.mErrorView != null) {
            mContainerView.removeView(mErrorView);
        }
        this.mErrorView = errorView;
    }

    @Override
    public void setErrorViewCreator(CustomBackCallable<View> errorViewCreator) {
        if (errorViewCreator == null) {
            return;
        }
        this.mErrorViewCreator = errorViewCreator;
    }

    @Override
    public void setProgressView(IProgressView progressView) {
        if (progressView == null) {
            return;
        }

        // A progress view is wrapped as an ILoadingView and always placed in the top container.
        setTopLoadingView(Covert.covertLoadingView(progressView));
    }

    @Override
    public void setLoadingView(ILoadingView loadingView, ILoadingView.Style style) {
        if (loadingView == null) {
            return;
        }

        // Style values other than TOP and CENTER are ignored, leaving the current loading view
        // unchanged.
        if (style == ILoadingView.Style.TOP) {
            setTopLoadingView(loadingView);
            return;
        }

        if (style == ILoadingView.Style.CENTER) {
            setCenterLoadingView(loadingView);
            return;
        }
    }

    /**
     * Returns without changing state when there is no context or the view is null. The view is
     * detached from any old parent because addView rejects a child that already has one, and
     * removeAllViews keeps a single view in the top container.
     */
    private void setTopLoadingView(ILoadingView loadingView) {
        if (getContext() == null) {
            return;
        }

        View loadingContainerView = loadingView.asView(getContext());

        if (loadingContainerView == null) {
            return;
        }

        style = ILoadingView.Style.TOP;
        this.loadingView = loadingView;

        if (loadingContainerView.getParent() != null) {
            ((ViewGroup) loadingContainerView.getParent()).removeView(loadingContainerView);
        }

        final ViewGroup container = (ViewGroup) ViewUtil.findView(mRootView, R.id.llTopContainer);
        container.removeAllViews();
        container.addView(loadingContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setCenterLoadingView(ILoadingView loadingView) {
        if (getContext() == null) {
            return;
        }

        View loadingContainerView = loadingView.asView(getContext());

        if (loadingContainerView == null) {
            return;
        }

        style = ILoadingView.Style.CENTER;
        this.loadingView = loadingView;

        if (loadingContainerView.getParent() != null) {
            ((ViewGroup) loadingContainerView.getParent()).removeView(loadingContainerView);
        }

        // Unlike the top container, the centered view is sized WRAP_CONTENT on both axes.
        FrameLayout container = (FrameLayout) mRootView.findViewById(R.id.flCenterContainer);
        container.removeAllViews();
        container.addView(loadingContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public IProgressView getProgressView() {
        if (getContext() == null) {
            return null;
        }

        // A new adapter is created on each call; a CENTER or unset style yields null.
        if (style == ILoadingView.Style.TOP) {
            return Covert.covertProgressView(loadingView, getContext());
        }
        return null;
    }

    @Override
    public ILoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void showErrorView() {
        // The created view is stored in mErrorView, so the creator is not called again while that
        // view is kept.
        if (mErrorView == null && mErrorViewCreator != null) {
            mErrorView = mErrorViewCreator.call();
        }

        if (mErrorView != null) {
            if (mErrorView.getParent() != null) {
                mContainerView.removeView(mErrorView);
            }

            mContainerView.addView(mErrorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            ViewUtil.hideView(mWebView.asView());
            mErrorView.bringToFront();
        }

        // Showing the error also hides the loading view and stops any refresh spinner.
        dismissLoadingDialog();

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideErrorView() {
        ViewUtil.showView((View) mWebView);
        if (mErrorView != null) {
            mContainerView.removeView(mErrorView);
        }
    }

    @Override
    public void customBackAction(Action0 action) {
        mBackAction = action;
    }

    @Override
    public void customBackFunction(CustomBackCallable<Boolean> function) {
        // Example: after setting A then B, the current function is B and the previous one is A.
        // resetBackFunction restores A, and calling it a second time still leaves A.
        lastBackFunction = mBackFunction;
        mBackFunction = function;
    }

    @Override
    public void resetBackFunction() {
        mBackFunction = lastBackFunction;
    }

    @Override
    public void setBottomBar(View bottomBar) {
        ViewGroup layout = (ViewGroup) mRootView.findViewById(R.id.bottomBar);
        // Views are appended each time, so repeated calls stack several bottom bars.
        layout.addView(bottomBar, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setSwipeRefreshEnable(final boolean enableRefresh) {
        // The flag is kept separately so the scroll listener below can respect it after a later
        // disable.
        mEnableRefresh = enableRefresh;
        mSwipeRefreshLayout.setEnabled(enableRefresh);

        if (enableRefresh) {
            // A refresh reloads the page and stops the spinner after a fixed 1500 ms timer on the
            // main thread, whether or not loading has finished. The subscription is kept in the
            // list so onDestroy can cancel it.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                mWebView.reload();
                mSubscriptionList.add(Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(RxSchedulers.mainThread())
                        .subscribe(new SimpleSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }));
            });

            // Refresh is allowed only at the top of the page. For example, at t=200 the layout is
            // disabled so a downward swipe scrolls the page instead; at t=0 it is re-enabled if
            // mEnableRefresh is still true.
            mWebView.setWebViewScrollChangeListener((l, t, oldl, oldt) -> mSwipeRefreshLayout.setEnabled(mEnableRefresh && t == 0));
        }
    }

    @Override
    public boolean isSwipeRefreshEnable() {
        return mEnableRefresh;
    }

    @Override
    public void onAuth() {
        // After a successful auth the page is reloaded, unless the host activity is gone or
        // finishing.
        if (mWebView != null && !isDestroyed()) {
            mWebView.reload();
        }
    }

    @Override
    public void onCancel() {
        if (mWebView != null && !isDestroyed()) {
            // A cancelled auth is reported to page script through the bridge handler
            // "onAuthCancel" with empty data.
            mWebView.getJsBridge().callHandler("onAuthCancel", "");
        }
    }

    /**
     * Adapters between ILoadingView and IProgressView. show(msg) maps to show() and drops the
     * message. The progress adapter keeps the context given when it is wrapped, while the loading
     * adapter ignores the context passed to asView.
     */
    static class Covert {
        private Covert() {

        }

        private static IProgressView covertProgressView(final ILoadingView loadingView, final Context context) {
            if (loadingView == null) {
                return null;
            }

            return new IProgressView() {
                @Override
                public void onProgressChanged(int progress) {
                    loadingView.onProgressChanged(progress);
                }

                @Override
                public void show() {
                    loadingView.show("");
                }

                @Override
                public void hide() {
                    loadingView.hide();
                }

                @Override
                public View asView() {
                    return loadingView.asView(context);
                }
            };
        }

        private static ILoadingView covertLoadingView(final IProgressView progressView) {
            if (progressView == null) {
                return null;
            }

            return new ILoadingView() {
                @Override
                public void onProgressChanged(int progress) {
                    progressView.onProgressChanged(progress);
                }

                @Override
                public void show(CharSequence msg) {
                    progressView.show();
                }

                @Override
                public void hide() {
                    progressView.hide();
                }

                @Override
                public View asView(Context context) {
                    return progressView.asView();
                }
            };
        }
    }
}
