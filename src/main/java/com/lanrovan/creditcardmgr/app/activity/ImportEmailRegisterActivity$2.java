package com.lanrovan.creditcardmgr.app.activity;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;

/**
 * Error listener for requestImport. The error is handled first, then the loading dialog is
 * dismissed.
 */
class ImportEmailRegisterActivity$2 extends WacErrorListener {
    final ImportEmailRegisterActivity activity;

    ImportEmailRegisterActivity$2(final ImportEmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final WacError wacError) {
        ErrorHandler.handle(activity, wacError);
        LoadingDialogHelper.dismissLoading(activity);
    }
}
