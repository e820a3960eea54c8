/*
 * Hosts SllLoanListFragment in the content_frame of its layout and handles the back arrow.
 * onCreate binds the back button, then adds the fragment. Leaving through the back arrow tells the
 * shared SllListener about the cancel before finishing.
 */
package com.lanrovan.android.sdkloanlogin.page;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.android.sdkloanlogin.R;
import com.lanrovan.android.sdkloanlogin.listener.SllListener;

import unnamed.SllListenerHolder;

public class SllLoanListActivity extends FragmentActivity implements View.OnClickListener {

    private SllLoanListFragment loanListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sll_fragment_home);
        bindBackButton();
        showLoanListFragment();
    }

    private void showLoanListFragment() {
        loanListFragment = new SllLoanListFragment();
        // Empty arguments: the loan list, with a saved bill closing this page.
        loanListFragment.setArguments(new Bundle());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever is already in content_frame, and commitAllowingStateLoss avoids
        // the exception a plain commit throws once state has been saved.
        transaction.replace(R.id.content_frame, loanListFragment);
        transaction.commitAllowingStateLoss();
    }

    private void bindBackButton() {
        View backBtn = findViewById(R.id.back_iv);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            // Reports the cancel to the shared listener and clears it so it is notified at most
            // once, then closes the page.
            SllListener listener = SllListenerHolder.getInstance().getListener();
            if (listener != null) {
                listener.onCancel();
                SllListenerHolder.getInstance().setListener((SllListener) null);
            }
            finish();
        }
    }

}
