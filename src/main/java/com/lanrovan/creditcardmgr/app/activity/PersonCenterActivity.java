/*
 * Shows the signed-in user's name under a title bar whose left item navigates back. onCreate
 * inflates the layout, then initView binds the name view, sets the title and fills in the name, in
 * that order.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import unnamed.UserManager;
import unnamed.StringUtils2;

public class PersonCenterActivity extends BaseActivity {

	private TextView userNameView;

		public boolean showBackButton() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		initView();
	}

	public void initView() {
		// Must run first, because showUserName writes into userNameView, which stays null until it
		// is bound here.
		bindViews();
		setupTitleBar();
		showUserName();
	}

	private void bindViews() {
		userNameView = (TextView) findViewById(R.id.person_center_user_name_tv);
	}

	private void showUserName() {
		String name = UserManager.getInstance().getAccount().getUserName();
		// A null or empty name leaves whatever text the layout already shows.
		if (!StringUtils2.isNullOrEmpty((CharSequence) name)) {
			userNameView.setText(name);
		}
	}

	/**
	 * setup title bar with left button and title
	 */
	private void setupTitleBar() {
		getNavigator().setLeftItem(R.id.title_bar_left_tv, 0,
				R.drawable.ic_titlebar_indicator_left);
		getNavigator().setTitleRes(R.string.person_center_title, R.color.globalTxtBlack);
	}

	@Override
	public boolean setItemTextColorRes(int viewId) {
		if (R.id.title_bar_left_tv == viewId) {
			onBackPressed();
		}
		return super.setItemTextColorRes(viewId);
	}

}
