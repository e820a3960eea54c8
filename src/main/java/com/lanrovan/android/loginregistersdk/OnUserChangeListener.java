package com.lanrovan.android.loginregistersdk;

/**
 * Hears that the signed-in user changed, with the old and the new user id.
 */
public interface OnUserChangeListener {
    void onUserChange(String oldUserId, String newUserId);
}
