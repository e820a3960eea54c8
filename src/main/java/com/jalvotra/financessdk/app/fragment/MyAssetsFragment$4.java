package com.jalvotra.financessdk.app.fragment;

import android.text.TextUtils;

import com.jalvotra.financessdk.R;
import com.lanrovan.finance.position.models.UserPositions;
import com.lanrovan.idl.service.ResultError;

import unnamed.AppManager;
import unnamed.CachedResponseCallback;
import unnamed.NetworkUtils;
import unnamed.ValueUtils;

/**
 * Handles requestCachedPositions from refreshIfLoggedIn. It sets hasLocalData whenever it shows
 * data, and the error branches rely on that flag.
 */
class MyAssetsFragment$4 extends CachedResponseCallback<UserPositions> {
    final MyAssetsFragment fragment;

    MyAssetsFragment$4(MyAssetsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cache lifetime handed to CachedResponseCallback.
     */
    @Override public long getCacheDuration() {
        return 6;
    }

    @Override public void showCachedPositions(UserPositions cached) {
        if (!this.fragment.isFragmentAddedAndShown()) {
            return;
        }
        this.fragment.showPositions(cached);
        // Set after showing, so a later error keeps the cached list and shows the last update time
        // instead of placeholders.
        this.fragment.hasLocalData = true;
    }

    @Override public void handleLoaded(UserPositions result, boolean isFromCache) {
        if (!this.fragment.isFragmentAddedAndShown()) {
            return;
        }
        this.fragment.showPositions(result);
        this.fragment.hasLocalData = true;
        // A cache hit leaves the pull indicator running; only network data completes it.
        if (!isFromCache) {
            this.fragment.refreshLayout.refreshComplete();
        }
    }

    @Override public void handleRefreshed(UserPositions result) {
        if (!this.fragment.isFragmentAddedAndShown()) {
            return;
        }
        // With dataStatus true the positions are shown and fetchPositions then polls through
        // MyAssetsFragment$2 until synced. Otherwise only the header changes and the list keeps
        // its data.
        if (ValueUtils.isTrue(result.dataStatus)) {
            this.fragment.showPositions(result);
            MyAssetsFragment.reloadPositions(this.fragment);
        } else if (!TextUtils.isEmpty(result.exceptionTips)) {
            this.fragment.showError(result.exceptionTips, null);
        } else {
            this.fragment.resetHeader();
        }
        // Completes the pull indicator on every branch.
        this.fragment.refreshLayout.refreshComplete();
    }

    @Override public void onError(ResultError resultError, Throwable throwable) {
        // Checked before super.onError, so nothing runs for a hidden or removed fragment.
        if (!this.fragment.isFragmentAddedAndShown()) {
            return;
        }
        super.onError(resultError, throwable);
        this.fragment.refreshLayout.refreshComplete();
        // Same branches as MyAssetsFragment$2.onError.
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
