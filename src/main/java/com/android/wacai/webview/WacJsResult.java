package com.android.wacai.webview;

/** The answer to a JS alert, confirm or prompt dialog. */
public interface WacJsResult {
    void confirmWithResult(String result);

    void confirm();

    void cancel();
}
