package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseQuestionEmailFragment;

public class ChooseQuestionEmailActivity extends BaseFragmentActivity {
	private ChooseQuestionEmailFragment questionFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_setting);
		initActionBar();
		loadFragment();
		
	}
	
	private void loadFragment() {
		final View tv = findViewById(R.id.tv_email_setting_tips);
		tv.setVisibility(View.GONE);
		
		questionFragment = new ChooseQuestionEmailFragment();
		final FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.content_container, questionFragment);
		ft.commitAllowingStateLoss();
		
	}

	@Override
	public boolean isHomeAsUpEnabled() {
		return true;
	}
	
	private void initActionBar() {
		getTitleBar().setLeftButton(R.id.abs__home, 0, R.drawable.icon_back);
		getTitleBar().setTitle(R.string.login_title, R.color.action_bar_text_color);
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
