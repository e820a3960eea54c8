/*
 * Handles a failed bound-email list request by passing the error and the fragment's activity to
 * ErrorHandler. The fragment's emailList is left unchanged, which is empty on first load.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ErrorHandler;

class EmailListErrorListener extends WacErrorListener {
    final ImportEmailFragment fragment;

    EmailListErrorListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(WacError error) {
        ErrorHandler.handle(fragment.getActivity(), error);
    }
}
