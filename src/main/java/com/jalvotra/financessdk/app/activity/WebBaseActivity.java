/*
 * Hosts a web page in a FinanceWebFragment and reacts to login, payment and script-registration
 * broadcasts by reloading the page, going back in it or calling a page function. The receiver is
 * registered in onCreate and unregistered in onDestroy, or earlier in finish once a pay-success
 * page has been loaded; onLoadLoginUrl and onLoadPaySuccessUrl set the flags those paths read.
 * Results of fund buy and redeem screens are tracked, and a cancelled one closes the page, while
 * the identity-check result reloads it. onStop and onResume share static fields so that a return
 * after more than 20 seconds in the background resets the session flag, and onResume starts a
 * login whenever the user is logged out but online.
 */
package com.jalvotra.financessdk.app.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.FinanceWebFragment;
import com.lanrovan.wacwebview.WvWebViewActivity;
import com.lanrovan.wacwebview.WvWebViewFragment;

import java.util.List;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.BroadcastHelper;
import unnamed.Logger;
import unnamed.WebPageListener;

public class WebBaseActivity extends WvWebViewActivity implements WebPageListener {

	private static final String TAG = WebBaseActivity.class.getSimpleName();
	public static final String PAY_SUCCESS_URL_FLAG = "/finance/h5/pay-ret.action";
	public static final int RC_FUND_BUY = 101; // 基金购买
	public static final int RC_FUND_REDEEM = 102; // 基金赎回
	public static final int RC_PERSON_INFO_AUTH = 105; // 完善信息验证身份证
	public static final String CLOSE_URL = "exampleapp://close";
	public static final String NEED_RELOGIN = "relogin";
	public static final String TOKEN_FAILURE = "token_failure";
	/**
	 * Static, so every instance shares it; onStop sets it when the app has gone to the background,
	 * and the next onResume of any instance clears it. It starts true, but the first check does
	 * nothing while sLastExitTime is still 0.
	 */
	public static boolean mIsBack = true;
	/**
	 * 20 * 1000 = 20000 ms, the background time after which onResume resets the session flag.
	 */
	public static final int EXIT_DURATION_TIME = 20 * 1000;
	protected boolean mNotUseWebTitle; // 如果页面的Title自行控制则为true,否则为false
	protected boolean mSendGoBackAction; // 加载支付成功页面时为true
	protected boolean mLoginStatus; // 加载登录页面时为true,登录成功或失败的时候重置
	private final static long GO_BACK_PROCESS_TIME = 1000; // 支付成功后关闭页面前显示loading的时间
	public final static String NOT_USE_WEB_TITLE = "not_use_web_title";
	/**
	 * Time of the last onStop that found the app in the background; 0 means none is recorded, and
	 * it is set back to 0 after a gap longer than EXIT_DURATION_TIME.
	 */
	private static long sLastExitTime;
	
	/**
	 * 广播(登录成功，登录失败，支付成功，加载js函数)
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			handleBroadcastActions(context, intent);
		}
	};
	
	/**
	 * A null intent and any action other than the four registered ones are ignored. login_success
	 * clears mLoginStatus and reloads unless the need_reload extra is false, which defaults to
	 * true.
	 */
	final void handleBroadcastActions(final Context context, final Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("login_success".equals(action)) { 
				// 登录后重新加载
				mLoginStatus = false;
				if (intent.getBooleanExtra("need_reload", true)) {
					webReload();
				}
			} else if ("login_failure".equals(action)) {
				mLoginStatus = false;
			} else if ("pay_success".equals(action)) { // 支付成功回调
				webGoBack();
			}else if ("load_js_function".equals(action)) { // H5注册js
				String jsFunctionName = intent.getStringExtra("js_function");
				// Calls window.top.<name> with the client info as one single-quoted string
				// argument; the try/catch keeps a missing function from raising a page error, and
				// a missing js_function extra concatenates as the text null.
				final String js = "javascript:try{window.top." + jsFunctionName + "('" + AppUtils.getClientInfo() + "')}catch(e){}";
				if (getWebView() != null) {
					getWebView().loadUrl(js);
				}
			}
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false, so pages use web titles unless the starter asks otherwise.
		mNotUseWebTitle = getIntent().getBooleanExtra(NOT_USE_WEB_TITLE, false);
		Logger.info(TAG, "load url: " + mOriginUrl);
		// Must be balanced by the unregister in onDestroy or in finish, or the receiver outlives
		// the activity.
		BroadcastHelper.register(this, mReceiver, 
				"login_success",
				"login_failure",
				"pay_success",
				"load_js_function");
	}


	@Override
	protected void updateTitle(final CharSequence title) {
		// Even with mNotUseWebTitle set, the web title is shown while the activity title is still
		// empty.
		if (!mNotUseWebTitle || TextUtils.isEmpty(getTitle())) {
			super.updateTitle(title);
		}
	}


	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handleSmResult runs first and consumes only a cancelled buy or redeem; for anything it
		// does not consume, RC_PERSON_INFO_AUTH reloads the page whatever the result code.
		boolean isHandled = handleSmResult(resultCode == RESULT_OK, requestCode);
		if (!isHandled) {
			switch (requestCode) {
			case RC_PERSON_INFO_AUTH:
				// 身份验证返回后刷新网页
				webReload();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		BroadcastHelper.unregister(this, mReceiver);
		super.onDestroy();
	}

	private void webReload() {
		if (mWebFragment != null) {
			mWebFragment.reloadPage();
		}
	}

	private void webGoBack() {
		if (mWebFragment != null) {
			mWebFragment.goBack();
		}
	}
	
	private void handleShareResult(final boolean bResult) {
		String strSt = bResult ? "1" : "0";
		String strScript = "javascript:wacClient_callback({status:" + strSt + "});";
		getWebView().loadUrl(strScript);

	}

	/**
	 * Tracks buy and redeem results twice, by numeric id and by name, with "1" for RESULT_OK and
	 * "0" otherwise. Example: a cancelled RC_FUND_BUY tracks 5486 with "0", calls finish and
	 * returns true; other request codes track nothing and return false.
	 */
	private boolean handleSmResult(final boolean resultOk, final int requestCode) {
		String rs = resultOk ? "1" : "0";
		if (requestCode == RC_FUND_BUY) {
			AppManager.getTracker().track(5486, rs);
			AppManager.getTracker().track("btn_fund_buy_result", AppUtils.wrapResult(rs));
		} else if (requestCode == RC_FUND_REDEEM) {
			AppManager.getTracker().track(5489, rs);
			AppManager.getTracker().track("btn_fund_reedem_result", AppUtils.wrapResult(rs));
		}
		boolean handled = false;
		// 取消购买/赎回则关闭页面
		if (!resultOk && (requestCode == RC_FUND_BUY || requestCode == RC_FUND_REDEEM)) {
			// This is the overridden finish, so it may be delayed when a pay-success page was
			// loaded.
			finish();
			handled = true;
		}
		return handled;
	}
	
	/**
	 * Null until attachWebFragment runs, which is why every use checks it.
	 */
	FinanceWebFragment mWebFragment;

	@Override
	protected WvWebViewFragment attachWebFragment() {
		// Reuses a fragment the manager restored under TAG, so a recreated activity does not stack
		// a second web fragment; otherwise it builds one for mOriginUrl.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG);
		if (fragment != null && fragment instanceof FinanceWebFragment) {
			mWebFragment = (FinanceWebFragment) fragment;
		} else {
			mWebFragment = FinanceWebFragment.newInstance(mOriginUrl);
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Tagged with TAG so the lookup above finds it next time; commit is asynchronous, so the
		// fragment is not yet attached on return.
		transaction.replace(R.id.wv_content, mWebFragment, TAG);
		transaction.commit();
		return mWebFragment;
	}


	/** The page shows without the title bar. */
	protected void hideActionBar() {
		// Does nothing when the layout has no wv_actionBar view.
		android.view.View actionBar = findViewById(R.id.wv_actionBar);
		if (actionBar != null) {
			actionBar.setVisibility(android.view.View.GONE);
		}
	}

	@Override
	public void onLoadLoginUrl() {
		// Cleared again by the login_success or login_failure broadcast.
		mLoginStatus = true;
		
	}


	@Override
	public void onLoadPaySuccessUrl() {
		// Makes finish show the loading view and delay closing.
		mSendGoBackAction = true;
	}
	
	
	
	/**
	 * 支付成功后从webview返回不马上finish,显示一个当前页面的loading以增加响应时间
	 * @see android.app.Activity#finish()
	 */
	@Override
    public void finish() {
		// After a pay-success page, it shows loading, stops receiving broadcasts so no pay_success
		// can reach webGoBack during the wait, and closes after GO_BACK_PROCESS_TIME (1000 ms).
		if (mSendGoBackAction && getWebView() != null && mWebFragment != null) {
			mWebFragment.showLoading();
			BroadcastHelper.unregister(this, mReceiver);
			BroadcastHelper.unregisterAction(this, "pay_success");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mWebFragment.hideLoading();
					// Calls Activity.finish directly so this override and its delay are not
					// entered again.
					WebBaseActivity.super.finish();
				}
			}, GO_BACK_PROCESS_TIME);
		} else {
			super.finish();
		}
		
    }


	@Override
	protected void onResume() {
		// Runs only on the first resume after a background stop. Example: stopped at 0 ms and
		// resumed at 25000 ms gives 25000 > 20000, so the timestamp is cleared and the session
		// flag reset; resumed at 15000 ms, nothing changes. Math.abs also covers a clock set
		// backwards.
		if (mIsBack) {
			mIsBack = false;
			if (sLastExitTime > 0) {
				if (Math.abs(sLastExitTime - System.currentTimeMillis()) > EXIT_DURATION_TIME) { // 应用在后台超过20秒
					sLastExitTime = 0;
					AppManager.setSessionExpired(false);
				}
			}

		}
		
		if (!AppManager.isLoggedIn() && AppManager.isOnline()) {
			// Login starts before super.onResume, on every resume while logged out and online.
			AppManager.getLoginManager().login(this);
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Only a stop that leaves no foreground process of this package counts as going to the
		// background; switching to another activity of the app does not.
		if (!isAppOnForeground()) { // 应用处于后台
			mIsBack = true;
			sLastExitTime = System.currentTimeMillis();
		}
	}

	/**
	 * Looks for a running process named after the package with IMPORTANCE_FOREGROUND; a null
	 * process list counts as background.
	 */
	private boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
	
	@Override
	public Resources getResources() {
		// Every call applies a default Configuration to the shared Resources before returning
		// them.
		Resources resources = super.getResources();// 固定字体大小，不随系统设置改变
		Configuration configuration = new Configuration();  
        configuration.setToDefaults();//重置Configuration  
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());  
		return resources;
	}
}
