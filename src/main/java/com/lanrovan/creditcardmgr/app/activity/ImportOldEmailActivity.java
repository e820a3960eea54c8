/*
 * Hosts ImportEmailFragment in the fragment frame under a white toolbar with a back button. It
 * passes the caller's "isFailure" extra on as a fragment argument, with false when the extra is
 * absent. Activity results are handed to that fragment after the base class sees them.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ImportEmailFragment;

public class ImportOldEmailActivity extends BaseFragmentActivity {

    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_old_email);

        setupToolbar();
        // Runs on every onCreate, and replace() puts a new fragment in place of any restored one.
        addImportFragment();
    }

    private void addImportFragment() {
        // The new-mailbox form is ImportEmailFragment.
        fragment = new ImportEmailFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFailure", getIntent().getBooleanExtra("isFailure", false));
        fragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentId = R.id.fragment_frame;
        transaction.replace(fragmentId, fragment);

        // Commits even if state was already saved, at the cost of losing this transaction if the
        // activity is later restored from that state.
        transaction.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        getNavigator().setLeftItem(R.id.toolbar_left_btn, 0, R.drawable.ic_titlebar_indicator_left);

        getNavigator().setTitleRes(R.string.import_old_email_title, R.color.globalTxtBlack);

        getNavigator().setItemBackgroundRes(R.color.white);

        getNavigator().setBarBackgroundRes(R.color.white);
    }

    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        // Only the left toolbar button is handled here, as back. Every id still reaches the base
        // class.
        if (R.id.toolbar_left_btn == itemId) {
            onBackPressed();
        }

        return super.setItemTextColorRes(itemId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, including ones the fragment did not start.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
