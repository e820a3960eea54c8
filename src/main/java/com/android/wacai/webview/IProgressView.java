package com.android.wacai.webview;

import android.view.View;

/** A page-load progress view. */
public interface IProgressView {
    void onProgressChanged(int progress);

    void show();

    void hide();

    View asView();
}
