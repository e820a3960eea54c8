/*
 * Hosts ChooseJustBankFragment in the content_frame container of its layout and finishes on the
 * debounced back button; the fragment sets this activity's result with the picked bank and
 * finishes it.
 */
package com.lanrovan.android.billimport.page;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.android.R;

import unnamed.DebouncedClickListener2;

public class ChooseJustBankActivity extends FragmentActivity {

    private ChooseJustBankFragment fragment;
    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.lay_choose_home);
        setupBackButton();
        showFragment();
    }

    private void showFragment() {
        fragment = new ChooseJustBankFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved, at the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void setupBackButton() {
        findViewById(R.id.import_back_iv).setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }
}
