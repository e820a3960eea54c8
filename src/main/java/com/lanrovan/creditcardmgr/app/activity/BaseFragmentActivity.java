/*
 * Fragment-capable counterpart of BaseActivity: it installs a LockedPresenter around an
 * ActionBarLayout and forwards content, view lookup, toasts, dialog and timer tracking and service
 * lookups to it. It also exposes the presenter's EventBus and its application object typed as a
 * LaunchListener. On destroy, the inherited teardown runs the presenter's onDestroy and then the
 * framework's, and only after both is any loading dialog tied to this activity dismissed.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import java.util.Timer;

import unnamed.ActionBarController;
import unnamed.ActionBarLayout;
import unnamed.ActionBarView;
import unnamed.AppInitializer;
import unnamed.BasePresenter3;
import unnamed.DialogHost;
import unnamed.LaunchListener;
import unnamed.LoadingDialogHelper;
import unnamed.LockedPresenter;
import unnamed.UserProfileCache;

public class BaseFragmentActivity extends BeanFragmentActivity implements DialogHost,
		ActionBarView.ItemSelectListener {

	@Override
	LockedPresenter getDelegate() {
		return (LockedPresenter) super.getDelegate();
	}

	@Override
	BasePresenter3 createDelegate(Bundle savedInstanceState) {
		return new LockedPresenter(this, new ActionBarLayout(this, this));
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

	public EventBus getEventBus() {
		return this.getDelegate().getEventBus();
	}

	@Override
	public UserProfileCache getUserProfile() {
		return this.getDelegate().getUserProfile();
	}

	@Override
	public Context getContext() {
		return this.getDelegate().getContext();
	}

	/**
	 * Returns the same application object the presenter reports, seen through the LaunchListener
	 * interface.
	 */
	public LaunchListener getSessionStore() {
		return this.getDelegate().getApplication();
	}

	@Override
	public void showToast(int resId) {
		this.getDelegate().showToast(resId);
	}

	@Override
	public void showToast(String resId) {
		this.getDelegate().showToast(resId);
	}

	@Override
	public AppInitializer getControlCenter() {
		return this.getDelegate().getControlCenter();
	}

	@Override
	public boolean isDestroyed() {
		return this.getDelegate().isDestroyed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialogHelper.dismissLoading(this);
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
