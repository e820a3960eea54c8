package com.lanrovan.android.ccmmiddleware;

import android.support.v4.content.FileProvider;

/**
 * provider to provide this apk's data
 */
public class CcmMiddlewareFileProvider extends FileProvider {
}
