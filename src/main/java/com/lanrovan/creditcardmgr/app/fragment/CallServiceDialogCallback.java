/*
 * Answers the service-call confirm dialog. Confirm dials the number captured at construction; both
 * confirm and cancel dismiss the fragment's shared serviceDialog, which callService reuses on
 * later taps.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import unnamed.ConfirmDialog;
import unnamed.CallPhoneHelper;

class CallServiceDialogCallback implements ConfirmDialog.ConfirmDialogListener {
    final ImportEmailFragment fragment;
    final String serviceTel;

    CallServiceDialogCallback(ImportEmailFragment fragment, String serviceTel) {
        this.fragment = fragment;
        this.serviceTel = serviceTel;
    }

    @Override
    public void onCancel() {
        fragment.serviceDialog.dismiss();
    }

    @Override
    public void onConfirm() {
        // The activity is read from the fragment at tap time, not when the dialog was built.
        CallPhoneHelper.callPhone(fragment.getActivity(), serviceTel);
        fragment.serviceDialog.dismiss();
    }
}
