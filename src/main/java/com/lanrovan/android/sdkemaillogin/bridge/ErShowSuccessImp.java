/*
 * Declares a single no-argument showSuccess callback.
 */
package com.lanrovan.android.sdkemaillogin.bridge;

import android.support.annotation.Keep;

@Keep
public interface ErShowSuccessImp {
    void showSuccess();
}
