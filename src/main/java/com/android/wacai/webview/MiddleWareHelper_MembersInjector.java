package com.android.wacai.webview;

import com.android.wacai.webview.option.webview.ErrorPage;
import com.android.wacai.webview.option.webview.LoadingPage;
import com.android.wacai.webview.option.webview.Location;
import com.android.wacai.webview.option.webview.NavBar;

/** Fills MiddleWareHelper's injected fields, as the option component hands them over. */
public final class MiddleWareHelper_MembersInjector {
    private MiddleWareHelper_MembersInjector() {
    }

    public static void injectNavBar(MiddleWareHelper instance, NavBar navBar) {
        instance.navBar = navBar;
    }

    public static void injectErrorPage(MiddleWareHelper instance, ErrorPage errorPage) {
        instance.errorPage = errorPage;
    }

    public static void injectLoadingPage(MiddleWareHelper instance, LoadingPage loadingPage) {
        instance.loadingPage = loadingPage;
    }

    public static void injectLocation(MiddleWareHelper instance, Location location) {
        instance.location = location;
    }
}
