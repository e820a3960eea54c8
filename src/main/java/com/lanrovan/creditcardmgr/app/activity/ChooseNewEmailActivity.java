package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseNewEmailFragment;

public class ChooseNewEmailActivity extends BaseFragmentActivity {
	private ChooseNewEmailFragment emailFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_setting_new);
		initActionBar();
		loadFragment();
		
	}
	
	private void loadFragment() {
		emailFragment = new ChooseNewEmailFragment();
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_container, emailFragment);
		ft.commitAllowingStateLoss();
		
	}

	public boolean isHomeAsUpEnabled() {
		return true;
	}
	
	private void initActionBar() {
		getNavigator().setLeftItem(R.id.abs__home, 0, R.drawable.icon_back);
		getNavigator().setTitleRes(R.string.tab_email_title, R.color.action_bar_text_color);
		getNavigator().setItemBackgroundRes(R.color.action_bar_bg);
		getNavigator().setBarBackgroundRes(R.color.action_bar_bg);
	}
	
	@Override
	public boolean setItemTextColorRes(int itemId) {
		if (R.id.abs__home == itemId) {
			onBackPressed();
		}
		return super.setItemTextColorRes(itemId);
	}
}
