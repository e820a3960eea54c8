/*
 * Shows the card forum in a web view. When a user is signed in it enters through a token login
 * page; otherwise it opens the forum directly. It also reloads the page on resume when a stored
 * flag asks for it.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.net.Uri;
import android.os.Bundle;

import unnamed.UserManager;
import unnamed.FileCache;

/**
 * 卡论坛
 * 
 */
public class BBSFragment extends NormalBarWvFragment {

	private final String bbsUrl = "https://forum.example/forum.php?mod=portal&mobile=2&sfrom=app&lanrovanClientNav=0";
	private FileCache prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = FileCache.get(getActivity());
	}

	@Override
	protected void configureActionBar() {
		super.configureActionBar();
		getActionBarHelper().setLeftItemVisible(false);
	}

	@Override
	protected String getUrl() {
		// Uri.encode escapes the forum address, so its own ?, & and = characters stay inside
		// back_url instead of becoming parameters of the login URL.
		return UserManager.getInstance().isLoggedIn() ? "https://forum.example/app_uc.php?mod=applogin&token="
				+ UserManager.getInstance().getToken()
				+ "&back_url="
				+ Uri.encode(bbsUrl)
				: bbsUrl;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webFragment != null) {
			if (webView == null) {
				webView = webFragment.getWebView();
			}
			if (webView != null && prefs != null) {
				// The flag is cleared right after loading, so each time it is set causes exactly
				// one reload.
				if (prefs.getBoolean("need_bbs_loaded", false)) {
					webView.loadUrl(getUrl());
					setTitle(getUrl());
					prefs.putBoolean("need_bbs_loaded", false);
				}
			}
		}

	}

}
