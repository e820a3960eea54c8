/*
 * Same lifecycle forwarding as BeanActivity, on a support FragmentActivity: a BasePresenter3 made
 * by the overridable createDelegate during onCreate receives each later callback.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.BasePresenter3;

public class BeanFragmentActivity extends FragmentActivity {

	private BasePresenter3 delegate;

	/**
	 * Subclasses override this to supply a presenter subtype; getDelegate returns its result, or
	 * null before onCreate.
	 */
	BasePresenter3 createDelegate(Bundle savedInstanceState) {
		return new BasePresenter3(this);
	}

	BasePresenter3 getDelegate() {
		return delegate;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delegate = this.createDelegate(savedInstanceState);
		this.delegate.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Presenter teardown runs before the framework's destroy.
		this.delegate.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onUserLeaveHint() {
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
