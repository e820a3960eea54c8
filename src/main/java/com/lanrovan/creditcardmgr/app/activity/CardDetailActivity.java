package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.CardDetailFragment;

public class CardDetailActivity extends BaseFragmentActivity {

	private Fragment detailFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		initActionBar();
		loadFragment();
	}

	private void loadFragment() {
		detailFragment = new CardDetailFragment();
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_container, detailFragment);
		ft.commitAllowingStateLoss();

	}

	public boolean isHomeAsUpEnabled() {
		return true;
	}

	private void initActionBar() {
		getNavigator().setActionBarVisible(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		detailFragment.onActivityResult(requestCode, resultCode, data);
	}

}
