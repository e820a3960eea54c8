/*
 * Hosts one TreasureNewFragment in the window's content area. After the activity is recreated, the
 * fragment is looked up by its class-name tag, and the existing instance is reused instead of
 * adding another.
 */
package com.lanrovan.treasuresdk.ui.treasurechest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

/**
 * 宝箱页面
 */
public class TreasureChestActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature is removed before the fragment transaction adds any content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final String TAG = TreasureNewFragment.class.getSimpleName();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The lookup happens only when there is saved state, because only a recreated activity can
        // already hold the fragment.
        Fragment fragment = savedInstanceState != null ? (TreasureNewFragment) fragmentManager.findFragmentByTag(TAG) : null;

        // A new fragment is added only when none was found, so recreation never stacks duplicates.
        if (fragment == null)
        {
            fragment = new TreasureNewFragment();
            fragmentManager.beginTransaction().replace(android.R.id.content, fragment,
                TAG).commit();
        }
    }
}
