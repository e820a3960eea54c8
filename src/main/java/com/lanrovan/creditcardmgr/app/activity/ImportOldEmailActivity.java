package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ImportNewEmailFragment;

/**
 * Hosts ImportNewEmailFragment and passes on the caller's isFailure flag as a fragment argument. A
 * missing extra becomes false.
 */
public class ImportOldEmailActivity extends BaseFragmentActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968588);

        setupToolbar();
        addImportFragment();
    }

    private void addImportFragment() {
        fragment = new ImportNewEmailFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFailure", getIntent().getBooleanExtra("isFailure", false));
        fragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentId = R.id.fragment_frame;
        transaction.replace(fragmentId, fragment);

        // Allowing state loss keeps the commit from throwing if the state was already saved.
        transaction.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        getToolbarHelper().setLeftButton(R.id.toolbar_left_btn, 0, 2130838444);

        getToolbarHelper().setTitle(2131429076, 2131624047);

        getToolbarHelper().setTextColorRes(2131624374);

        getToolbarHelper().setBackgroundColorRes(2131624374);
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    public boolean onToolbarItemClick(int itemId) {
        if (R.id.toolbar_left_btn == itemId) {
            // super.onToolbarItemClick still runs after the back press.
            onBackPressed();
        }

        return super.onToolbarItemClick(itemId);
    }

    /**
     * Results are forwarded by hand to the fragment. fragment is set in onCreate, so it is
     * non-null for any later result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
