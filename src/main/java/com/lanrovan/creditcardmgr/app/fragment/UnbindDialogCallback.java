/*
 * Handles the unbind confirm dialog opened by a long press. On confirm, the adapter item at the
 * stored position is cast to Email and passed to unbindEmail; cancel does nothing here.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.creditcardmgr.vo.Email;

import unnamed.ConfirmDialog;

class UnbindDialogCallback implements ConfirmDialog.ConfirmDialogListener {

    final ImportEmailFragment fragment;
    final int position;

    UnbindDialogCallback(ImportEmailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        fragment.unbindEmail((Email) fragment.emailAdapter.getItem(position));
    }
}
