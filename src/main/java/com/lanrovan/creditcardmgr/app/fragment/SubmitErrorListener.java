/*
 * Handles a failed validateEmail request. ErrorHandler reports the error against the fragment's
 * activity, then the loading dialog that submitEmail showed is dismissed.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;

class SubmitErrorListener extends WacErrorListener {

    final ImportEmailFragment fragment;

    SubmitErrorListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(WacError error) {
        ErrorHandler.handle(fragment.getActivity(), error);
        LoadingDialogHelper.dismissLoading(fragment.getActivity());
    }
}
