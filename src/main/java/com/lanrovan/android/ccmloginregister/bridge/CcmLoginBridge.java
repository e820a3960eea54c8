package com.lanrovan.android.ccmloginregister.bridge;

/**
 * What the caller of the login screen hears when the login ends.
 */
public interface CcmLoginBridge {
    void onSuccess();

    void onCancel();
}
