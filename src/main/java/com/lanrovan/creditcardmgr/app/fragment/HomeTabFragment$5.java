package com.lanrovan.creditcardmgr.app.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import unnamed.DialogClickListener;

/**
 * Confirming the error dialog retries the card request from the loading state.
 */
class HomeTabFragment$5 implements DialogClickListener {
    final HomeTabFragment fragment;

    HomeTabFragment$5(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmClick() {
        FragmentManager fm = this.fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes whichever page the stored count would show, so only the loading state remains
        // during the retry.
        if (this.fragment.cardCount <= 0) {
            ft.remove(this.fragment.noCardFragment);
            this.fragment.isLoading = true;
        } else {
            ft.remove(this.fragment.addCardFragment);
        }
        // The retry and the animation restart happen only while the child manager exists.
        if (!fm.isDestroyed()) {
            ft.commitAllowingStateLoss();
            if (!this.fragment.loadingAnimation.isRunning()) {
                this.fragment.loadingAnimation.start();
            }
            this.fragment.requestCards();
        }
    }

    @Override
    public void onCancelClick() {

    }
}
