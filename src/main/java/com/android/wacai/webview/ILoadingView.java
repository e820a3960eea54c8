package com.android.wacai.webview;

import android.content.Context;
import android.view.View;

/** A loading view, shown on top of the page or centred over it. */
public interface ILoadingView {

    enum Style {
        TOP, CENTER
    }

    void onProgressChanged(int progress);

    void show(CharSequence msg);

    void hide();

    View asView(Context context);
}
