package com.lanrovan.creditcardmgr.app.fragment;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;

import unnamed.JsonConverter;

class ChooseOldEmailFragment$3 implements Response.Listener {

	final ChooseOldEmailFragment fragment;

	ChooseOldEmailFragment$3(ChooseOldEmailFragment chooseoldemailfragment) {
		fragment = chooseoldemailfragment;
	}

	@Override
	public void onResponse(Object obj) {
		saveBoundEmails((ResponseStatus) obj);
	}

	/**
	 * Runs after the server delete succeeds. It writes the fragment's list, already without the
	 * removed email, to bound_email.json; the response status is not read.
	 */
	public void saveBoundEmails(ResponseStatus responsestatus) {
		ThreadHelper.startSaveFile((new JsonConverter()).toJson(ChooseOldEmailFragment.getEmails(fragment)), "bound_email.json");
	}
}
