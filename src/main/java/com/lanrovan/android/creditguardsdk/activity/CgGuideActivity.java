/*
 * Intro screen. onCreate records that the guide was shown and prepares app state, then wires three
 * buttons: use and close both open the main screen and finish, while the introduction opens on top
 * of the guide.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.os.Bundle;
import android.view.View;

import com.lanrovan.android.creditguardsdk.R;

import unnamed.AppState;
import unnamed.CgNavigator;
import unnamed.CgTracker;
import unnamed.PageName;

@PageName(name = "CgGuideActivity")
public class CgGuideActivity extends CgBaseActivity {

    @Override
    protected boolean useBaseLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.markGuideShown();
        AppState.prepare();

        setContentView(R.layout.cg_act_guide);
        createBaseView();
    }

    void createBaseView() {
        findViewById(R.id.tvUseBtn).setOnClickListener(this);
        findViewById(R.id.tvSeeIntroduce).setOnClickListener(this);
        findViewById(R.id.tvCloseBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvUseBtn == viewId) {
            // Only the use button logs this event; close opens the main screen without it.
            CgTracker.onEvent(2501);
            CgNavigator.openMain(this);
            finish();
        } else if (R.id.tvSeeIntroduce == viewId) {
            CgNavigator.openIntroduction(this);
        } else if (R.id.tvCloseBtn == viewId) {
            CgNavigator.openMain(this);
            finish();
        }
    }
}
