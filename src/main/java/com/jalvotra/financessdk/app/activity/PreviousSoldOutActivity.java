package com.jalvotra.financessdk.app.activity;

import android.os.Bundle;
import android.view.Window;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;

import unnamed.AppManager;

public class PreviousSoldOutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate and setContentView, because window features can't
        // be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fin_sdk_activity_previous_sold_out);
        // Allows state loss so the commit doesn't throw if state was already saved.
        // The tab to show (tab_data) comes with the intent.
        android.support.v4.app.Fragment fragment = AppManager.createSoldOutFragment();
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

}
