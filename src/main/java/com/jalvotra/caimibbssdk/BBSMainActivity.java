/*
 * Hosts the forum's main screen. It hides the action bar, colours the status bar on Lollipop and
 * later, and places a single BBSMainFragment in bbs_main_content. Back presses go to that fragment
 * first.
 */
package com.jalvotra.caimibbssdk;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

public class BBSMainActivity extends FragmentActivity {
    /**
     * Also used as the fragment tag, which lets showMainFragment find an existing instance.
     */
    private static final String TAG = BBSMainActivity.class.getSimpleName();

    private BBSMainFragment mainFragment;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        hideActionBar();
        applyStatusBarColor(getResources().getColor(R.color.bbs_actionbarBg));
        
        setContentView(R.layout.bbs_at_main);
        
        showMainFragment();
    }
    
    private void hideActionBar() {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.hide();
        }
    }
    
    private void applyStatusBarColor(int color) {
        // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be
        // set for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }
    
    private void showMainFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the fragment manager may already hold the fragment under
        // this tag, so it is reused instead of creating a second one.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null && fragment instanceof BBSMainFragment) {
            mainFragment = (BBSMainFragment) fragment;
        } else {
            mainFragment = new BBSMainFragment();
        }
        
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.bbs_main_content, mainFragment, TAG);
        fragmentTransaction.commit();
    }
    
    @Override
    public void onBackPressed() {
        // The fragment gets the press first; a true return from handleBack consumes it, otherwise
        // the default back handling runs.
        if (mainFragment == null || !mainFragment.handleBack()) {
            super.onBackPressed();
        }
    }
}
