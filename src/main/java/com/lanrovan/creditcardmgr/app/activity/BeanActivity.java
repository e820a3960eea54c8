/*
 * Plain Activity whose lifecycle callbacks are forwarded to a BasePresenter3 delegate, created in
 * onCreate through the overridable createDelegate so that subclasses can supply a richer
 * presenter.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.BasePresenter3;

public class BeanActivity extends Activity {

	private BasePresenter3 delegate;

	BasePresenter3 createDelegate(Bundle savedInstanceState) {
		return new BasePresenter3(this);
	}

	/**
	 * Null until onCreate has run.
	 */
	BasePresenter3 getDelegate() {
		return delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built only after super.onCreate, then handed the same saved state.
		delegate = this.createDelegate(savedInstanceState);
		this.delegate.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// The delegate is torn down before the framework's own destroy.
		this.delegate.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		this.delegate.onStart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.delegate.postStatusTwo();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.delegate.postStatusFive();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.delegate.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.delegate.onPause();
	}
}
