package com.jalvotra.creditcard;

import android.content.Context;

import com.jalvotra.uiframe.BaseView;

public class Copyright extends BaseView {

	public Copyright(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.copyright;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Nothing is reloaded after initUI.
	 */
	@Override
	protected void refresh() {
	}

}
