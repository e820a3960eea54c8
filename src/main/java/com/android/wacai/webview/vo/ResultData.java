/*
 * Holds an Intent and an int result code together as one value.
 */
package com.android.wacai.webview.vo;

import android.content.Intent;

public class ResultData {
    public Intent intent;
    public int resultCode;
}
