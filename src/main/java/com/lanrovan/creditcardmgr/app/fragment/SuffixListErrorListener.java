/*
 * Reports a failed suffix request through ErrorHandler. supportedSuffixes stays as it was, null on
 * first load, so isSupportedEmail shows its hint toast and rejects every address.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ErrorHandler;

class SuffixListErrorListener extends WacErrorListener {
    final ImportEmailFragment fragment;

    SuffixListErrorListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(WacError error) {
        ErrorHandler.handle(fragment.getActivity(), error);
    }
}
