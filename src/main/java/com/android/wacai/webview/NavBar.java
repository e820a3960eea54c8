package com.android.wacai.webview;

import com.android.wacai.webview.helper.NavBarHelper;

import unnamed.CustomBackCallable;

/** The nav bar above a page: title, buttons and colours from a NavBarOption. */
public interface NavBar {
    void setWebViewContext(WacWebViewContext wacWebViewContext);

    void setTitle(CharSequence title);

    NavBarOption getOption();

    void setMaintainTitle(String maintainTitle);

    boolean isShow();

    NavBarHelper getHelper();

    void disableImmersiveEffect();

    void apply(WacWebViewContext wacWebViewContext, NavBarOption option);

    void customCloseAction(CustomBackCallable<Boolean> customCloseAction);

    void reset();
}
