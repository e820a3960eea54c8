package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;

import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.AppContext;
import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;

class ChooseOldEmailFragment$6 extends WacErrorListener {

	final ChooseOldEmailFragment fragment;
	final String email;

	ChooseOldEmailFragment$6(ChooseOldEmailFragment chooseoldemailfragment, String s) {
		fragment = chooseoldemailfragment;
		email = s;
	}

	@Override
	public void onErrorResponse(WacError wacerror) {
		// Dismissed first, so neither branch leaves the loading dialog up.
		LoadingDialogHelper.dismissLoading(fragment.getActivity());
		// Errors whose message contains this text are shown and reopen ImportEmailActivity with
		// the address prefilled under request 274. All other errors go to ErrorHandler.
		if (wacerror.getErrMsg().contains("\u5BC6\u7801\u9519\u8BEF")) {
			AppContext.showMessage(wacerror.getErrMsg());
			Intent intent = new Intent(fragment.getActivity(), ImportEmailActivity.class);
			intent.putExtra("old_email_name", email);
			fragment.startActivityForResult(intent, 274);
		} else {
			ErrorHandler.handle(fragment.getActivity(), wacerror);
		}
	}
}
