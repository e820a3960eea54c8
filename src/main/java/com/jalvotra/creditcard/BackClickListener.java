package com.jalvotra.creditcard;

import android.view.View;

import com.jalvotra.uiframe.BaseView;

/** Back control of a page: closes the page. */
public class BackClickListener implements View.OnClickListener {
	private final BaseView view;

	public BackClickListener(BaseView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.performBack();
	}
}
