package com.android.wacai.webview;

import com.android.wacai.webview.helper.NavBarHelper;

import unnamed.CustomBackCallable;

/** The nav bar above a page: title, buttons and colours from a NavBarOption. */
public interface NavBar {

    /** Stands in where a host shows no nav bar: takes every call and does nothing. */
    NavBar DUMMY_NAV_BAR = new NavBar() {
        private final NavBarOption mOption = new NavBarOption();

        @Override
        public void setWebViewContext(WacWebViewContext wacWebViewContext) {
        }

        @Override
        public void setTitle(CharSequence title) {
        }

        @Override
        public NavBarOption getOption() {
            return mOption;
        }

        @Override
        public void setMaintainTitle(String maintainTitle) {
        }

        @Override
        public boolean isShow() {
            return false;
        }

        @Override
        public NavBarHelper getHelper() {
            return new NavBarHelper(this, null);
        }

        @Override
        public void disableImmersiveEffect() {
        }

        @Override
        public void apply(WacWebViewContext wacWebViewContext, NavBarOption option) {
        }

        @Override
        public void customCloseAction(CustomBackCallable<Boolean> customCloseAction) {
        }

        @Override
        public void reset() {
        }
    };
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
