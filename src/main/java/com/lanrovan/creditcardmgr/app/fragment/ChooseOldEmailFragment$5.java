package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.app.activity.EmailParseActivity;
import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;
import com.lanrovan.creditcardmgr.mode.helper.ResponseParser;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.LoadingDialogHelper;

/**
 * email is the address this request was made for, not the fragment's field at callback time.
 */
class ChooseOldEmailFragment$5 implements Response.Listener {

	final ChooseOldEmailFragment fragment;
	final String email;

	ChooseOldEmailFragment$5(ChooseOldEmailFragment chooseoldemailfragment, String s) {
		fragment = chooseoldemailfragment;
		email = s;
	}

	@Override
	public void onResponse(Object obj) {
		handleValidation((JSONObject) obj);
	}

	/**
	 * On success, EmailParseActivity opens. If captchaImg is present, ImportEmailActivity opens
	 * with it; otherwise the server message is shown. Every path dismisses the loading dialog.
	 */
	public void handleValidation(JSONObject jsonobject) {
		ResponseStatus responsestatus = ResponseParser.parseStatus(jsonobject.getJsonObject());
		if (responsestatus != null && responsestatus.isSuccess()) {
			Analytics.track("VALIDATE_EMAIL_SUCCESS");
			Intent intent = new Intent(fragment.getActivity(), EmailParseActivity.class);
			intent.putExtra("is_new_account", false);
			intent.putExtra("key_email", email);
			// Started from the activity, so request 1001 reaches the activity's onActivityResult,
			// not this fragment's.
			fragment.getActivity().startActivityForResult(intent, 1001);
		} else {
			// A missing key yields null, which selects the message branch.
			String s = jsonobject.getJsonObject().optString("captchaImg", null);
			if (s != null) {
				Intent intent1 = new Intent(fragment.getActivity(), ImportEmailActivity.class);
				intent1.putExtra("old_email_name", email);
				intent1.putExtra("old_psw_name", "wswcxykgj");
				intent1.putExtra("old_captcha_name", s);
				// Request 274 lets onActivityResult close this screen when that import returns
				// RESULT_OK.
				fragment.startActivityForResult(intent1, 274);
			} else
			if (responsestatus != null) {
				AppContext.showMessage(responsestatus.message);
			}
		}
		LoadingDialogHelper.dismissLoading(fragment.getActivity());
	}
}
