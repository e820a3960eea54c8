/*
 * Declares two callbacks: success carrying a cookie, and cancel carrying an int type.
 */
package com.lanrovan.android.sdkemaillogin.bridge;

import android.support.annotation.Keep;

@Keep
public interface ErEmailRefreshImp {
    void onSuccess(String cookie);
    void onCancel(int type);
}
