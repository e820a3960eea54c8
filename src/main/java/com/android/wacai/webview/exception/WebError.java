/*
 * Value object holding an error code, its description and the URL it concerns. All three are set
 * once in the constructor and only read back through getters.
 */
package com.android.wacai.webview.exception;

public class WebError {

    private int mErrorCode;

    private CharSequence mDesc;

    private String url;

    public WebError(int errorCode, CharSequence description, String url) {
        mErrorCode = errorCode;
        mDesc = description;
        this.url = url;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public CharSequence getDescription() {
        return mDesc;
    }

    public String getUrl() {
        return url;
    }
}
