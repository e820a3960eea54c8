/*
 * Shows the personal details screen by placing a PersonInfoFragment in the activity's default
 * container, under a title bar whose left item leads back.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.PersonInfoFragment;

/**
 * 个人资料
 */
public class PersonInfoActivity extends BaseFragmentActivity {

	private PersonInfoFragment infoFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated before showInfoFragment, so the container that the transaction targets exists.
		setContentView(R.layout.activity_default_fragment_contanier);
		setupTitleBar();
		showInfoFragment();
	}

	private void showInfoFragment() {
		infoFragment = new PersonInfoFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.default_fragment_container,
				infoFragment);
		// Allows the commit after state has been saved instead of throwing, at the cost of
		// possibly losing it on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void setupTitleBar() {
		getNavigator().setLeftItem(R.id.title_bar_left_tv, 0, 0);
	}

	public boolean showBackButton() {
		return true;
	}

	@Override
	public boolean setItemTextColorRes(int viewId) {
		// Only the left item id triggers back navigation; the base handler still runs for every
		// id.
		if (R.id.title_bar_left_tv == viewId) {
			onBackPressed();
		}
		return super.setItemTextColorRes(viewId);
	}
}
