/*
 * Creates a view for a web view context, as ErrorPage does for error pages.
 */
package com.android.wacai.webview.option.webview;

import android.view.View;

import com.android.wacai.webview.WacWebViewContext;

public interface ViewFactory {
    View create(WacWebViewContext context);
}
