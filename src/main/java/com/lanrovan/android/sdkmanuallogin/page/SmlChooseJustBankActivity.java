/*
 * Hosts SmlChooseJustBankFragment in the content frame and closes when the back button is tapped.
 * The fragment is created without arguments, so its isFromManualDetail check falls back to true,
 * and picking a bank here returns a result and finishes.
 */
package com.lanrovan.android.sdkmanuallogin.page;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.android.sdkmanuallogin.R;

import unnamed.DebouncedClickListener;

public class SmlChooseJustBankActivity extends FragmentActivity {

    private SmlChooseJustBankFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sml_lay_choose_home);
        setupBackButton();
        showFragment();
    }

    private void showFragment() {
        // Runs on every onCreate, including recreation, and replace swaps any restored fragment
        // for a fresh one.
        fragment = new SmlChooseJustBankFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        // commitAllowingStateLoss does not throw if state was already saved, though the
        // transaction may then be lost.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setupBackButton() {
        findViewById(R.id.import_back_iv).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }
}
