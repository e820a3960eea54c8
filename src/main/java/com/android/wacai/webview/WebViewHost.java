/*
 * Defines what the screen hosting a web view page must provide beyond navigation bar support: its
 * Activity, error and loading views, back-key handling, activity launching and results,
 * pull-to-refresh, a bottom bar and the shared WacWebViewContext.
 */
package com.android.wacai.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import rx.functions.Action0;
import unnamed.CustomBackCallable;

public interface WebViewHost extends INavBarSupport {

    Activity getAndroidContext();

    /**
     * 使用新的 setErrorViewCreator 替换
     */
    @Deprecated
    void setErrorView(View view);
    /**
     * Takes a CustomBackCallable that produces the error View on request, rather than a finished
     * view.
     */
    void setErrorViewCreator(CustomBackCallable<View> callable);


    void hideErrorView();

    void showErrorView();

    void startActivity(Intent intent);

    void setResult(int resultCode, Intent data);

    void showLoading(String message);

    void destroy();

    boolean isDestroyed();

    @Deprecated
    void setProgressView(IProgressView progressView);

    @Deprecated
    IProgressView getProgressView();

    void setLoadingView(ILoadingView loadingView, ILoadingView.Style style);
    ILoadingView getLoadingView();

    void customBackFunction(CustomBackCallable<Boolean> callable);

    @Deprecated
    void customBackAction(Action0 action);

    void resetBackFunction();

    void dismissLoadingDialog();

    void setSwipeRefreshEnable(boolean enable);
    boolean isSwipeRefreshEnable();

    View getRootView();

    void setBottomBar(View bottomBar);

    /**
     * Lets code that holds only the host reach the web view, its JsInjector and its DataStore.
     */
    WacWebViewContext getWebViewContext();
}
