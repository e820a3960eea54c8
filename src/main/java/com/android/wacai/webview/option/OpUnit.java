package com.android.wacai.webview.option;

/** An option kept per domain. */
public interface OpUnit<T> {
    T getOp(Domain domain);

    void putOp(Domain domain, T option);
}
