package com.jalvotra.financessdk.app.fragment;

import android.text.TextUtils;

import com.jalvotra.financessdk.R;
import com.lanrovan.finance.position.models.UserPositions;
import com.lanrovan.idl.service.ResultError;

import unnamed.AppManager;
import unnamed.NetworkUtils;
import unnamed.ResponseCallback;
import unnamed.ValueUtils;

/**
 * Response handler for fetchPositions; it keeps polling until the server marks the positions as
 * synced.
 */
class MyAssetsFragment$2 extends ResponseCallback<UserPositions> {
    final MyAssetsFragment fragment;

    MyAssetsFragment$2(MyAssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(UserPositions userPositions) {
        // Results that arrive after the fragment is hidden or removed are dropped.
        if (!this.fragment.isFragmentAddedAndShown()) {
            return;
        }

        // Once synced, the header shows exceptionTips if present and is hidden otherwise, and any
        // pending poll is cancelled. Positions are shown only when dataStatus is also true.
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
     * Offline: the no-network notice, with placeholders when there is no local data or the last
     * update time when there is. Online with local data: the data error notice plus last update
     * time. Online without local data: only a toast, header unchanged.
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
