/*
 * Static entry points for per-domain web view options: error page, loading page, navigation bar
 * and location. Each call forwards its arguments unchanged to the MiddleWareHelper singleton
 * together with the given Domain.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.LoadingFactory;
import com.android.wacai.webview.option.webview.ViewFactory;

/**
 * 通用设置
 */
public class WebViewSetting {

    public static void setErrorPage(ViewFactory viewFactory, Domain domain) {
        getMiddleWareHelper().setErrorPage(viewFactory, domain);
    }

    public static void setLoadingPage(LoadingFactory loadingFactory, Domain domain) {
        getMiddleWareHelper().setLoadingPage(loadingFactory, domain);
    }

    public static void setNavBar(NavBarOption navBarOption, Domain domain) {
        getMiddleWareHelper().setNavBar(navBarOption, domain);
    }

    public static void setLocation(boolean flag, Domain domain) {
        getMiddleWareHelper().setLocation(flag, domain);
    }

    /**
     * Looks the singleton up on every call instead of caching it in a field.
     */
    private static MiddleWareHelper getMiddleWareHelper() {
        return MiddleWareHelper.getInstance();
    }
}
