package com.soltabex.share;

/**
 * Hears how a share or a sign-in ended.
 */
public interface ShareListener {
    void onSuccess(AuthResult result);

    void onCancel();

    void onError(String message);
}
