/*
 * Declares a single-method callback contract, showSuccess, preserved by @Keep.
 */
package com.lanrovan.sdk.ebanklogin;

import android.support.annotation.Keep;

@Keep
public interface BAAShowSuccessImp {
    public void showSuccess();
}
