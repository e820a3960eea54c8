package com.jalvotra.creditcard;

import android.content.DialogInterface;

/** After unlocking, the user chose to drop the PIN: it is forgotten and the home page opens. */
class LocalPwdLoginConfirmListener implements DialogInterface.OnClickListener {
	private final LocalPwdLogin page;

	LocalPwdLoginConfirmListener(LocalPwdLogin page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppFlags.clearLocalPwd();
		page.goHome();
	}
}
