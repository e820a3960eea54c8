package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseOldEmailFragment;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

import unnamed.UserManager;

public class ChooseHomeEmailActivity extends BaseFragmentActivity {
	private ChooseOldEmailFragment emailFragment;
	private CTextView titleView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_setting);
		titleView = (CTextView) findViewById(R.id.tv_email_setting_tips);
		titleView.setVisibility(View.GONE);
		initActionBar();
		if(UserManager.getInstance().isLoggedIn()){
			loadFragment();
		}
		
	}
	
	private void loadFragment() {
		emailFragment = new ChooseOldEmailFragment();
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
		getNavigator().setTitleRes(R.string.login_email_source, R.color.action_bar_text_color);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		emailFragment.onActivityResult(requestCode, resultCode, data);
	}

}
