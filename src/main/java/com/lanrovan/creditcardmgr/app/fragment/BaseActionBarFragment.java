/*
 * Wraps subclass content in a shared layout that carries an action bar. onCreateView inflates the
 * shell, asks the subclass for its content and adds it under rlContent. onViewCreated then builds
 * the ActionBarView over the root, with this fragment as the item listener, and calls
 * onContentViewCreated. Both lifecycle methods are final, which fixes this order: subclasses
 * customise only through createContentView and onContentViewCreated.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;

import unnamed.ActionBarController;
import unnamed.ActionBarView;

public abstract class BaseActionBarFragment extends BaseFragment implements ActionBarView.ItemSelectListener {
	private View rootView;
	private ViewGroup contentContainer;
	private View contentView;
	private ActionBarController actionBarHandler;
	@Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the view returned from
		// onCreateView itself.
		rootView = inflater.inflate(R.layout.layout_fragment_with_action_bar, container, false);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.rlContent);
		createContentView(inflater, contentContainer, savedInstanceState);
		contentView = createContentView(inflater, contentContainer, savedInstanceState);
		// The content view must not already have a parent; otherwise addView throws.
		contentContainer.addView(contentView);
		return rootView;
	}

	@Override public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		actionBarHandler = new ActionBarView(rootView, this);
		onContentViewCreated(contentView, savedInstanceState);
	}

	/** The bar built in onViewCreated; null before that. */
	protected ActionBarController getActionBarHelper() {
		return actionBarHandler;
	}

	/** A tap on a bar item; not handled here. */
	@Override public boolean setItemTextColorRes(int itemId) {
		return false;
	}

	/**
	 * Should return an unattached view. The container is given for layout parameters, and the base
	 * class adds the view itself.
	 */
	protected abstract View createContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

	/**
	 * Runs after the action bar exists, so overrides can already use getActionBarHelper.
	 */
	protected void onContentViewCreated(final View contentView, final Bundle savedInstanceState) {

	}

}
