/*
 * Callback with two outcomes, success and cancel, neither taking arguments.
 */
package com.lanrovan.android.sdkloanlogin.listener;

import android.support.annotation.Keep;

@Keep
public interface SllChooseLoanListener {
    void  onSuccess();
    void  onCancel();
}
