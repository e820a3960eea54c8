/*
 * Hosts an online customer chat page: on creation it inflates a single fragment container, sets up
 * the title bar, then places a web view fragment in the container and passes it the chat page
 * address under the "from_url" argument. Taps on the left title bar item are routed to back
 * navigation through setItemTextColorRes.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.wacwebview.WvWebViewFragment;

import unnamed.WebUrls;

public class OnlineCustomerActivity extends BaseFragmentActivity{


	private Fragment contentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before showChatFragment runs, because the transaction targets
		// default_fragment_container inside it.
		setContentView(R.layout.fragment_default_container);
		setupTitleBar();
		showChatFragment();
	}
	
	private void showChatFragment() {
	    // 在线客服
		contentFragment = new WvWebViewFragment();
	 
	    Bundle data = new Bundle();
	    // 测试环境: on the web site the environment setting chose
	    data.putString("from_url", WebUrls.webSite("http://care3.live800.com")
	            + "/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&enterurl=sample_app");
	    contentFragment.setArguments(data);
	    

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.default_fragment_container,
				contentFragment);
		// Commits without throwing even if the activity state was already saved; in that case the
		// replacement can be lost when the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * setup title bar with left button and title
	 */
	private void setupTitleBar() {
		getNavigator().setLeftItem(R.id.title_bar_left_tv, 0,
				R.drawable.ic_titlebar_indicator_left);
		getNavigator().setTitleRes(R.string.online_customer_title, R.color.globalTxtBlack);
		getNavigator().setBarBackgroundRes(R.color.white);
		getNavigator().setItemBackgroundRes(R.color.white);
	}

	public boolean showBackButton() {
		return true;
	}

	@Override
	public boolean setItemTextColorRes(int viewId) {
		// Only the left title item id counts as a back tap; every id, including that one, still
		// reaches the base handler.
		if (R.id.title_bar_left_tv == viewId) {
			onBackPressed();
		}
		return super.setItemTextColorRes(viewId);
	}

	@Override
	public void startActivityForResult(Intent in, int reqCode, Bundle options) {
		super.startActivityForResult(in, reqCode, options);
	}
}
