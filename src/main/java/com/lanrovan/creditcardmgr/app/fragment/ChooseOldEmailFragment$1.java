package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.view.View;

import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;

/**
 * The add button opens ImportEmailActivity without a request code, so nothing here reacts to its
 * outcome.
 */
public class ChooseOldEmailFragment$1 implements View.OnClickListener {

	final ChooseOldEmailFragment fragment;

	ChooseOldEmailFragment$1(ChooseOldEmailFragment chooseoldemailfragment) {
		fragment = chooseoldemailfragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), ImportEmailActivity.class);
		fragment.startActivity(intent);
	}
}
