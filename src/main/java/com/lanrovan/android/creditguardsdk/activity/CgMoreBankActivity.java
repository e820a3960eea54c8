/*
 * Hosts two tabbed fragments for adding a bank, automatic and manual, inside the R.id.details
 * container. Switching tabs hides every fragment the manager holds, then shows or adds the chosen
 * one. Fragments are tracked through weak references and, after recreation, found again by their
 * class-name tag, so restored instances are reused rather than added twice. Back presses go to the
 * current fragment first. A result for request 100 that carries an entry id stores that id in
 * CgImportResultActivity.pendingEntryId and asks the host to start the import with source id 3.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.android.creditguardsdk.fragment.AutoAddBankFragment;
import com.lanrovan.android.creditguardsdk.fragment.CgBaseFragment;
import com.lanrovan.android.creditguardsdk.fragment.ManuallyAddBankFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.CgManager;
import unnamed.CgTracker;
import unnamed.ListUtils;
import unnamed.PageName;

@PageName(name = "CgMoreBankActivity")
public class CgMoreBankActivity extends CgBaseActivity {

    private WeakReference<CgBaseFragment> autoAddFragmentRef;
    private WeakReference<CgBaseFragment> manualAddFragmentRef;
    private CgBaseFragment currentFragment;

    @Override
    protected int getBackgroundColorRes() {
        return android.R.color.transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_act_more_bank);
        setTabs(R.string.cg_auto_add, R.drawable.cg_selector_blue_white_check, R.id.cg_auto_add,
                R.drawable.cg_selector_bar_tab_left_white_bg,
                R.string.cg_manuall_add, R.drawable.cg_selector_blue_white_check, R.id.cg_manual_add,
                R.drawable.cg_selector_bar_tab_right_white_bg);
        restoreFragments(savedInstanceState);
    }

    /**
     * After recreation the fragment manager has already restored the fragments, so they are looked
     * up by the simple-class-name tag that showFragment uses when adding them. In both cases the
     * auto tab is shown first.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            CgBaseFragment autoFragment = (CgBaseFragment) fragmentManager.findFragmentByTag(AutoAddBankFragment.class.getSimpleName());
            if (autoFragment != null && autoFragment instanceof AutoAddBankFragment) {
                autoAddFragmentRef = new WeakReference<CgBaseFragment>(autoFragment);
            }
            CgBaseFragment manualFragment = (CgBaseFragment) fragmentManager.findFragmentByTag(ManuallyAddBankFragment.class.getSimpleName());
            if (manualFragment != null && manualFragment instanceof ManuallyAddBankFragment) {
              manualAddFragmentRef = new WeakReference<CgBaseFragment>(manualFragment);
            }
        }
        showFragment(createBaseView());
    }

    /**
     * Returns the auto-add fragment, reusing the referenced instance and creating a new one only
     * when no reference exists yet or the old fragment has been collected.
     */
    private CgBaseFragment createBaseView() {
        CgBaseFragment fragment;
        if (autoAddFragmentRef == null) {
            fragment = new AutoAddBankFragment();
            autoAddFragmentRef  = new WeakReference<CgBaseFragment>(fragment);
        } else {
            fragment = autoAddFragmentRef.get();
            // A weak reference does not keep the fragment alive; once nothing else holds it, get()
            // returns null and a replacement is made.
            if (fragment == null) {
                fragment = new AutoAddBankFragment();
                autoAddFragmentRef.clear();
                autoAddFragmentRef = new WeakReference<CgBaseFragment>(fragment);
            }
        }
        return fragment;
    }

    /**
     * Works the same way as createBaseView, but for the manual-add fragment.
     */
    private CgBaseFragment getManualAddFragment() {
        CgBaseFragment fragment;
        if (manualAddFragmentRef == null) {
            fragment = new ManuallyAddBankFragment();
            manualAddFragmentRef  = new WeakReference<CgBaseFragment>(fragment);
        } else {
            fragment = manualAddFragmentRef.get();
            if (fragment == null) {
                fragment = new ManuallyAddBankFragment();
                manualAddFragmentRef.clear();
                manualAddFragmentRef = new WeakReference<CgBaseFragment>(fragment);
            }
        }
        return fragment;
    }

    /**
     * A null argument does nothing. currentFragment is set before the transaction so onBackPressed
     * asks the newly chosen fragment. The tag given on add is the class simple name, which matches
     * what restoreFragments searches for.
     */
    public void showFragment(CgBaseFragment fragment) {
        if (null != fragment) {
            currentFragment = fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> existFragments = fragmentManager.getFragments();
            if (ListUtils.isNotEmpty(existFragments)) {
                for (Fragment item : existFragments) {
                    transaction.hide(item);
                }
            }
            // Adding a fragment that is already added makes FragmentManager throw, so an existing
            // fragment is only shown again.
            if (!fragment.isAdded()) {
                transaction.add(R.id.details, fragment, fragment.getClass().getSimpleName());
            } else {
                transaction.show(fragment);
            }
            transaction.commit();
        }
    }

    @Override
    protected void onTabClick(View v, int tag) {
        // The keyboard is closed before switching so it does not stay open for a field in the
        // fragment about to be hidden.
        hideKeyboard();
        if (tag == R.id.cg_auto_add) {
            CgTracker.onEvent(2508);
            showFragment(createBaseView());
        } else if (tag == R.id.cg_manual_add) {
            CgTracker.onEvent(2509);
            showFragment(getManualAddFragment());
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // The fragment gets the first say; the activity handles back normally only when no
        // fragment is current or shouldInterceptBack returns false.
        if (currentFragment == null || !currentFragment.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK is handled; other results pass through to the base class
        // alone.
        if (requestCode == 100 && resultCode == RESULT_OK) {
        	if (data != null) {
        		long pendingEntryId = -1;
    			try {
    				// The id arrives as a string; Long.parseLong throws NumberFormatException on
    				// null or non-numeric text, which leaves -1 and skips the import, while "42"
    				// gives 42.
    				pendingEntryId = Long.parseLong(data.getStringExtra("ekNbkEntryId"));
    			} catch (NumberFormatException e) {}
        		if (pendingEntryId != -1) {
        			// Storing the id before startImport lets CgImportResultActivity report it in
        			// onCreate; the "ekFromId" key and value 3 match what that page reads to
        			// choose its two-button dialog.
        			CgImportResultActivity.pendingEntryId = pendingEntryId;
        			CgManager.getHost().attach(this);
        			CgManager.getHost().startImport(pendingEntryId, "ekFromId", 3);
        		}
        	}
        }
    }
}
