/*
 * Base fragment that reports page visibility: trackPage is called on every resume and leavePage on
 * every stop. It also provides overridable defaults for subclasses: onReset does nothing, and
 * shouldHandleBack returns false, meaning the fragment does not consume back presses. The
 * MmkvStoreManager instance is fetched in onCreate.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import unnamed.MmkvStoreManager;
import unnamed.PageTracker;

public abstract class BaseFragment extends Fragment {
	private MmkvStoreManager pageTracker;
	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageTracker = MmkvStoreManager.getInstance();
	}
	@Override public void onResume() {
		super.onResume();
		PageTracker.trackPage(this);
	}

	@Override public void onStop() {
		super.onStop();
		PageTracker.leavePage(BaseFragment.this);
	}

	@Override public void onPause() {
		super.onPause();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Called when the page that holds this tab reloads its data. Does nothing here.
	 */
	public void onReset() {
	}

	public boolean shouldHandleBack() {
		return false;
	}

}
