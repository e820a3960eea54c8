package com.android.wacai.webview.app.nav;

/** A nav bar that applies the options gathered while the page was created in one go. */
public interface INavBarBatchApplyable {
    void onBatchApply();
}
