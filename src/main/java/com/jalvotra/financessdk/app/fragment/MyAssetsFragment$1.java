package com.jalvotra.financessdk.app.fragment;

import android.view.View;

import unnamed.AppManager;
import unnamed.GuidePrefs;

public class MyAssetsFragment$1 implements View.OnClickListener {
    MyAssetsFragment fragment;

    MyAssetsFragment$1(MyAssetsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the guide and stores, per user id, that it should not be shown again.
     */
    @Override public void onClick(View v) {
        fragment.guideImage.setVisibility(View.GONE);
        GuidePrefs.setShowGuide(AppManager.getAccount().getUserId(), false);
    }
}
