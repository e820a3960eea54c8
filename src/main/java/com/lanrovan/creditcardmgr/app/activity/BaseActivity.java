/*
 * Activity base that swaps the plain presenter from BeanActivity for a LockedPresenter wrapping an
 * ActionBarLayout, and routes content setting, view lookup, toasts, dialog and timer tracking and
 * app service accessors through it. The presenter exists only after onCreate has run, so any of
 * these methods called earlier fails on a null delegate. setContentView places the layout inside
 * the presenter rather than directly in the window, which is why findViewById falls back to the
 * presenter.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.app.ApplicationLike;

import java.util.Timer;

import unnamed.ActionBarController;
import unnamed.ActionBarLayout;
import unnamed.ActionBarView;
import unnamed.ActivityHelper;
import unnamed.AppInitializer;
import unnamed.BasePresenter3;
import unnamed.DialogHost;
import unnamed.LockedPresenter;
import unnamed.RequestManager2;
import unnamed.UserProfileCache;

public abstract class BaseActivity extends BeanActivity implements DialogHost,
		ActionBarView.ItemSelectListener {

	/**
	 * Obtained for this activity while the delegate is built during onCreate.
	 */
	private ActivityHelper helper;

	/**
	 * Narrows the inherited delegate; the cast succeeds as long as createDelegate returns a
	 * LockedPresenter.
	 */
	@Override
	LockedPresenter getDelegate() {
		return (LockedPresenter) super.getDelegate();
	}

	@Override
	BasePresenter3 createDelegate(Bundle savedInstanceState) {
		helper = ActivityHelper.obtain(this);
		return new LockedPresenter(this, new ActionBarLayout(this, this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v != null) {
			return v;
		}
		return this.getDelegate().findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		this.getDelegate().setLayoutMode(layoutResID);
	}

	@Override
	public void setContentView(View view) {
		this.getDelegate().addContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		this.getDelegate().addView(view, params);
	}

	public ActionBarController getNavigator() {
		return this.getDelegate().getPageNavigator();
	}

	@Override
	public UserProfileCache getUserProfile() {
		return this.getDelegate().getUserProfile();
	}

	public RequestManager2 getProfileManager() {
		return this.getDelegate().getRemoteClient2();
	}

	@Override
	public Context getContext() {
		return this.getDelegate().getContext();
	}

	@Override
	public AppInitializer getControlCenter() {
		return this.getDelegate().getControlCenter();
	}

	@Override
	public void showToast(int resId) {
		this.getDelegate().showToast(resId);
	}

	public ApplicationLike getApplicationLike() {
		return this.getDelegate().getApplication();
	}

	@Override
	public void showToast(String resId) {
		this.getDelegate().showToast(resId);
	}

	@Override
	public boolean isDestroyed() {
		return this.getDelegate().isDestroyed();
	}

	@Override
	public void addDialog(Dialog dialog) {
		this.getDelegate().addDialog(dialog);
	}

	@Override
	public void addTimer(Timer timer) {
		this.getDelegate().addTimer(timer);
	}

	@Override
	public boolean hasVisibleDialog() {
		return this.getDelegate().hasVisibleDialog();
	}

	@Override
	public boolean setItemTextColorRes(int colorRes) {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
