/*
 * Shows ManualCardFragment under a white toolbar with a back arrow. When the caller sets
 * ExtraKeys.EXTRA_SKIP, a right-hand skip button is added. Pressing it finishes with
 * ExtraKeys.RESULT_SKIP, so the caller can tell a skip from a plain back press.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ManualCardFragment;

import unnamed.ExtraKeys;

public class ManualCardActivity extends BaseFragmentActivity {

    private ManualCardFragment cardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_card);

        setupToolbar();

        addCardFragment();
    }

    private void addCardFragment() {
        cardFragment = new ManualCardFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentId = R.id.fragment_frame;
        transaction.replace(fragmentId, cardFragment);

        // Commits even after state was saved, and replace() swaps out any restored fragment.
        transaction.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        getNavigator().setLeftItem(R.id.toolbar_left_btn, 0, R.drawable.icon_arrow_black_left);

        getNavigator().setTitleRes(R.string.manual_card_title, R.color.globalTxtBlack);

        getNavigator().setBarBackgroundRes(R.color.white);

        // The skip button exists only when requested, so without the extra the right-button branch
        // below is never reached.
        if (getIntent().getBooleanExtra(ExtraKeys.EXTRA_SKIP, false)) {
            getNavigator().setRightItemWithText(R.id.toolbar_right_btn, "跳过", 0);
        }
    }

    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        if (R.id.toolbar_left_btn == itemId) {
            onBackPressed();
        } else if (itemId == R.id.toolbar_right_btn) {
            // NormalWvActivity reloads on this result code for request 1001 when skipping is
            // allowed.
            setResult(ExtraKeys.RESULT_SKIP);

            finish();
        }

        return super.setItemTextColorRes(itemId);
    }
}
