package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** After unlocking, the user kept the PIN: the home page opens. */
class LocalPwdLoginCancelListener implements DialogInterface.OnClickListener {
	private final LocalPwdLogin page;

	LocalPwdLoginCancelListener(LocalPwdLogin page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.goHome();
	}
}
