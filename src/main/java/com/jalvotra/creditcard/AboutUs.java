package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.uiframe.BaseView;

public class AboutUs extends BaseView implements View.OnClickListener {
	private ImageView settingView;
	private TextView versionText;

	public AboutUs(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.about_us;
	}

	protected void initUI() {
		super.initUI();
		settingView = (ImageView) findViewById(R.id.ivSetting);
		settingView.setOnClickListener(this);
		versionText=(TextView) findViewById(R.id.tvVersion);
		// The version name is passed as the format argument of the version string resource.
		versionText.setText(getContext().getString(R.string.version,AppHelper.getVersionName()));
		findViewById(R.id.rlUseAgr).setOnClickListener(this);
	}

	@Override
	protected void refresh() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.rlUseAgr:
			popTo(new Copyright(getContext()));
			break;
		case R.id.ivSetting:
			performBack();
			break;
		}

	}

}
