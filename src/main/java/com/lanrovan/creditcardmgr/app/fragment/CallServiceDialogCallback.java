package com.lanrovan.creditcardmgr.app.fragment;

import unnamed.DialogCallback;
import unnamed.PhoneUtil;

/**
 * Actions of the shared service dialog. Both dismiss it, and b first hands serviceTel to
 * PhoneUtil.a.
 */
class CallServiceDialogCallback implements DialogCallback {
    final ImportEmailFragment fragment;
    final String serviceTel;

    CallServiceDialogCallback(ImportEmailFragment fragment, String serviceTel) {
        this.fragment = fragment;
        this.serviceTel = serviceTel;
    }

    @Override
    public void a() {
        fragment.serviceDialog.dismiss();
    }

    @Override
    public void b() {
        PhoneUtil.a(fragment.getActivity(), serviceTel);
        fragment.serviceDialog.dismiss();
    }
}
