/*
 * Extends the web view activity with the same presenter forwarding as BeanActivity: onCreate
 * builds a BasePresenter3 through createDelegate, and later lifecycle callbacks are passed on to
 * it.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;

import com.lanrovan.wacwebview.WvWebViewActivity;

import unnamed.BasePresenter3;

public class BeanWvWebActivity extends WvWebViewActivity {

	/**
	 * Private with no accessor, so only this class's callbacks reach the presenter; it is null
	 * until onCreate.
	 */
	private BasePresenter3 delegate;

	BasePresenter3 createDelegate(Bundle savedInstanceState) {
		return new BasePresenter3(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate = this.createDelegate(savedInstanceState);
		this.delegate.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// The delegate is torn down first, then the web view activity's own teardown runs.
		this.delegate.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		this.delegate.onStart();
	}

	@Override
	public void onStart() {
		super.onStart();
		this.delegate.postStatusTwo();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.delegate.postStatusFive();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.delegate.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.delegate.onPause();
	}
}
