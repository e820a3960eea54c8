package com.jalvotra.creditcard.bank;

import android.view.View;

import com.jalvotra.uiframe.BaseView;

/** Shows an input's focus background while the input has focus. */
class ContentFocusListener implements View.OnFocusChangeListener {
	private final BaseView page;
	private final View focusBg;

	ContentFocusListener(BaseView page, View focusBg) {
		this.page = page;
		this.focusBg = focusBg;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		focusBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
	}
}
