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
	public void onCreate(Bundle savedInstanceState) {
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

	public boolean isHomeAsUpEnabled() {
		return true;
	}
	
	private void initActionBar() {
		getNavigator().setLeftItem(R.id.abs__home, 0, R.drawable.icon_back);
		getNavigator().setTitleRes(R.string.login_title, R.color.action_bar_text_color);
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
