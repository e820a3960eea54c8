package com.lanrovan.creditcardmgr.app.activity;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;

/**
 * Error listener for requestEmailParse. It differs from ImportEmailRegisterActivity$2 only by
 * passing the "Import_Email" tag to the handler.
 */
class ImportEmailRegisterActivity$4 extends WacErrorListener {
    final ImportEmailRegisterActivity activity;

    ImportEmailRegisterActivity$4(final ImportEmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final WacError wacError) {
        ErrorHandler.handle(activity, wacError, "Import_Email");
        LoadingDialogHelper.dismissLoading(activity);
    }
}
