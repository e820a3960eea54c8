/*
 * Logging entry point whose error method has an empty body, so nothing is logged.
 */
package com.android.wacai.webview.utils;

/**
 * 统一Log函数
 */
public class WvLogUtils {

    public static void e(String tag, String msg) {
    }
}
