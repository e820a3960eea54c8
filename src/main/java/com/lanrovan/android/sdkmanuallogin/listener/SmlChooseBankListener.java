/*
 * Bank-choice outcome; SmlChooseJustBankFragment calls onSuccess after routing completes and
 * onCancel on a routing error.
 */
package com.lanrovan.android.sdkmanuallogin.listener;

import android.support.annotation.Keep;

@Keep
public interface SmlChooseBankListener {
    void onSuccess();

    void onCancel();
}
