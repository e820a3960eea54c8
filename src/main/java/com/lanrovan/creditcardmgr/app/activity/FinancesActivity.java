/*
 * Hosts the fragment returned by AppManager.newFragment in finance_container with the action bar
 * hidden. On a fresh start it adds the fragment; after recreation it only sets up the toolbar,
 * because the fragment manager restores the fragment it already holds.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;

import unnamed.AppManager;

public class FinancesActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finances);

        // Adding again on recreation would put a second copy of the fragment into the container.
        if (savedInstanceState == null) {
            loadFinancesFragment();
        } else {
            setupToolbar();
        }
    }

    public void loadFinancesFragment() {
        setupToolbar();

        Fragment fragment = AppManager.newFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();

        trans.add(R.id.finance_container, fragment);

        trans.commit();
    }

    private void setupToolbar() {
        getNavigator().setActionBarVisible(false);
    }
}
