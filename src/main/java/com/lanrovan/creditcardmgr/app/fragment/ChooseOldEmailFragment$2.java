package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.creditcardmgr.vo.Email;

import unnamed.ConfirmDialog;

class ChooseOldEmailFragment$2 implements ConfirmDialog.ConfirmDialogListener {

	final ChooseOldEmailFragment fragment;
	final int position;

	ChooseOldEmailFragment$2(ChooseOldEmailFragment chooseoldemailfragment, int i) {
		fragment = chooseoldemailfragment;
		position = i;
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Unbinds the row at the long-pressed position; cancelling does nothing.
	 */
	@Override
	public void onConfirm() {
		fragment.removeEmail((Email) fragment.adapter.getItem(position), position);
	}
}
