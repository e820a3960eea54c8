/*
 * Reports a failed delete request through ErrorHandler. emailList and the list view are left
 * unchanged, so the address still shows as bound.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ErrorHandler;

class UnbindErrorListener extends WacErrorListener {

    final ImportEmailFragment fragment;

    UnbindErrorListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(WacError error) {
        ErrorHandler.handle(fragment.getActivity(), error);
    }
}
