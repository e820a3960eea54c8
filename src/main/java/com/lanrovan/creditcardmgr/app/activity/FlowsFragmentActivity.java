/*
 * For a logged-in user, shows a FlowsDisplayFragment in flows_container and hides the empty-flow
 * label; otherwise only the toolbar is set and the layout stays as inflated. Each onCreate
 * replaces the container's content with a new fragment instance.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.FlowsDisplayFragment;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

import unnamed.UserManager;

public class FlowsFragmentActivity extends BaseFragmentActivity {
    private CTextView hintView;
    private Fragment displayFragment;

    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flows);

        initContent();
    }

    void initContent() {
        setupToolbar();
        // Login is checked once in onCreate, so logging in later while this screen is open does
        // not show the flows.
        if (UserManager.getInstance().isLoggedIn()) {
            createFragment();
            showFragment();
        }
    }

    private void setupToolbar() {
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.flows_title, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
    }

    private void createFragment() {
        displayFragment = new FlowsDisplayFragment();
    }

    /**
     * Relies on createFragment having set displayFragment just before, since replace is given that
     * field.
     */
    private void showFragment() {
        hintView = (CTextView) findViewById(R.id.empty_flow_text_label);
        hintView.setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();
        trans.replace(R.id.flows_container, displayFragment);
        // The state-loss commit lets the transaction run even if state has already been saved.
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean setItemTextColorRes(int viewId) {
        // The back icon goes through onBackPressed, which only defers to the default behavior.
        if (R.id.toolbar_back == viewId) {
            onBackPressed();
        }
        return super.setItemTextColorRes(viewId);
    }
}
