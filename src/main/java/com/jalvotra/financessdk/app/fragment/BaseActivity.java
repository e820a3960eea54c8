/*
 * Base for the SDK's activities: it hides the platform action bar, puts the activity title into an
 * empty vTitle view and makes vLeft finish the screen, and cancels registered network calls on
 * destroy. Static fields set in onStop and read in onResume detect a return from more than 20
 * seconds in the background and reset the session flag, and each resume starts a login when the
 * user is logged out, the check is enabled and the device is online. Subclasses override
 * isLoginCheckEnabled or isTitleEnabled to skip the login or the title setup.
 */
package com.jalvotra.financessdk.app.fragment;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.financessdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.ResponseHandle;
import unnamed.SessionCheckListener;
import unnamed.SessionChecker;

public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Set in onStop when the app went to the background; 0 means no time is recorded.
	 */
	private static long lastExitTime;
	/**
	 * Static and public, shared by all subclasses; starts true and is set again by a background
	 * stop.
	 */
	public static boolean isBack = true;

	private List<ResponseHandle> responseHandles = new ArrayList<ResponseHandle>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getActionBar exists only from API 11 (HONEYCOMB).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		}
	}

	@Override
	protected void onResume() {
		if (isBack) {
			isBack = false;
			if (lastExitTime > 0) {
				// 20000 ms is 20 seconds; stopped at 0 and resumed at 21000 resets the flag,
				// resumed at 19000 does not.
				if (Math.abs(lastExitTime - System.currentTimeMillis()) > 20000L) {
					lastExitTime = 0;
					AppManager.setSessionExpired(false);
				}
			}

			SessionChecker checker = new SessionChecker();
			checker.setListener(new SessionCheckListener());
			checker.setAuthCallback(null);
		}
		
		// Subclasses that return false from isLoginCheckEnabled never trigger this login.
		if (!AppManager.isLoggedIn() && isLoginCheckEnabled() && AppManager.isOnline()) {
			AppManager.getLoginManager().login(this);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Checked after super.onStop, so only a stop leaving no foreground process of the package
		// counts.
		if (!isAppOnForeground()) { // 应用处于后台
			isBack = true;
			lastExitTime = System.currentTimeMillis();
		}
	}

	/**
	 * A process list of null counts as background.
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
	public void onDestroy() {
		cancelResponseHandles();
		super.onDestroy();
	}
	
	public boolean isLoginCheckEnabled() {
		return true;
	}
	
	public void addResponseHandle(ResponseHandle responseHandle) {
		responseHandles.add(responseHandle);
	}

	private void cancelResponseHandles() {
		// Calls already cancelled are skipped; the list itself is kept.
		for (ResponseHandle responseHandle : responseHandles) {
			if (!responseHandle.getCall().isCancel()) {
				responseHandle.getCall().cancel();
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (isTitleEnabled()) {
			TextView vTitle = (TextView) findViewById(R.id.vTitle);
			// Only an empty title is filled, so text set by the layout or a subclass is kept.
			if (vTitle != null && TextUtils.isEmpty(vTitle.getText().toString())) {
				vTitle.setText(getTitle());
			}
			
			TextView vLeft = (TextView) findViewById(R.id.vLeft);
			if (vLeft != null) {
				vLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}
	
	public boolean isTitleEnabled() {
		return true;
	}
	
	@Override
	public Resources getResources() {
		Resources resources = super.getResources();// 固定字体大小，不随系统设置改变
		Configuration configuration = new Configuration();
        configuration.setToDefaults();//重置Configuration  
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());  
		return resources;
	}
}
