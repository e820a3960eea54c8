/*
 * Callback contract that reports a success, cancel or delete outcome to its implementer.
 */
package com.lanrovan.android.sdkmanuallogin.listener;

import android.support.annotation.Keep;

@Keep
public interface SmlListener {
    void onSuccess();

    void onCancel();

    void onDelete();
}
