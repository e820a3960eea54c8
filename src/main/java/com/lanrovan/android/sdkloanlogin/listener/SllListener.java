/*
 * Two-outcome callback: the edit page calls onSuccess, the list page's back arrow onCancel.
 */
package com.lanrovan.android.sdkloanlogin.listener;

import android.support.annotation.Keep;

@Keep
public interface SllListener {
    void  onSuccess();
    void  onCancel();
}
