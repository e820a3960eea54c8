package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * Delete failures show nothing and do not restore the removed row.
 */
class ChooseOldEmailFragment$4 extends WacErrorListener {

	final ChooseOldEmailFragment fragment;

	ChooseOldEmailFragment$4(ChooseOldEmailFragment chooseoldemailfragment) {
		fragment = chooseoldemailfragment;
	}

	@Override
	public void onErrorResponse(WacError wacerror) {
	}
}
