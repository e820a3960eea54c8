package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseJustBankFragment;

public class ChooseJustBankActivity extends BaseFragmentActivity {
	private ChooseJustBankFragment bankFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_setting_new);
		initActionBar();
		loadFragment();
		
	}
	
	private void loadFragment() {
		bankFragment = new ChooseJustBankFragment();
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_container, bankFragment);
		ft.commitAllowingStateLoss();
		
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		return true;
	}
	
	private void initActionBar() {
		getTitleBar().setLeftButton(R.id.abs__home, 0, R.drawable.icon_back);
		getTitleBar().setTitle(R.string.live_bank, R.color.action_bar_text_color);
		getTitleBar().setBottomLineColor(R.color.action_bar_bg);
		getTitleBar().setBackgroundColor(R.color.action_bar_bg);
	}
	
	@Override
	public boolean onActionBarItemSelected(int itemId) {
		if (R.id.abs__home == itemId) {
			onBackPressed();
		}
		return super.onActionBarItemSelected(itemId);
	}
}
