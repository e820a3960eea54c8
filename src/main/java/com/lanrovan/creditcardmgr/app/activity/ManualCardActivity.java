package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ManualCardFragment;

import unnamed.ExtraKeys;

/**
 * Hosts ManualCardFragment with an optional skip button.
 */
public class ManualCardActivity extends BaseFragmentActivity {

    private ManualCardFragment cardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968901);

        setupToolbar();

        addCardFragment();
    }

    private void addCardFragment() {
        cardFragment = new ManualCardFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentId = R.id.fragment_frame;
        transaction.replace(fragmentId, cardFragment);

        transaction.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        getToolbarHelper().setLeftButton(R.id.toolbar_left_btn, 0, 2130838444);

        getToolbarHelper().setTitle(2131429078, 2131624047);

        getToolbarHelper().setTextColorRes(2131624374);

        getToolbarHelper().setBackgroundColorRes(2131624374);

        // The skip button only appears when the caller sets EXTRA_SKIP.
        if (getIntent().getBooleanExtra(ExtraKeys.EXTRA_SKIP, false)) {
            getToolbarHelper().setRightTextButton(R.id.toolbar_right_btn, "跳过", 0);
            getToolbarHelper().setRightButtonVisible(true);
        }
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean onToolbarItemClick(int itemId) {
        if (R.id.toolbar_left_btn == itemId) {
            onBackPressed();
        } else if (itemId == R.id.toolbar_right_btn) {
            // NormalWvActivity treats RESULT_SKIP on request 1001 as a skipped bind and reloads
            // its page.
            setResult(ExtraKeys.RESULT_SKIP);

            finish();
        }

        return super.onToolbarItemClick(itemId);
    }
}
