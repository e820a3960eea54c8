/*
 * Shows a request error's errMsg as a short toast using the application context. If the error is
 * null, errMsg is passed as null.
 */
package com.lanrovan.creditcardmgr.app.viewmodel

import android.widget.Toast
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener
import unnamed.AppGlobals

class ErrorToastListener : WacErrorListener() {

    override fun onErrorResponse(error: WacError?) {
        Toast.makeText(AppGlobals.getContext(), error?.errMsg, Toast.LENGTH_SHORT).show()
    }
}
