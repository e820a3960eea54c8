package com.android.wacai.webview;

import android.support.v4.content.FileProvider;

/** Shares the web view's downloaded and captured files with other apps. */
public class PlanckFileProvider extends FileProvider {
    public static final String AUTH = "com.jalvotra.creditcard.planck.fileprovider";
}
