package com.android.wacai.webview.option;

import com.android.wacai.webview.option.webview.ErrorPage;
import com.android.wacai.webview.option.webview.LoadingPage;
import com.android.wacai.webview.option.webview.Location;

/** Fills AppOption's injected fields, as the option component hands them over. */
public final class AppOption_MembersInjector {
    private AppOption_MembersInjector() {
    }

    public static void injectLocation(AppOption instance, Location location) {
        instance.location = location;
    }

    public static void injectErrorPage(AppOption instance, ErrorPage errorPage) {
        instance.errorPage = errorPage;
    }

    public static void injectLoadingPage(AppOption instance, LoadingPage loadingPage) {
        instance.loadingPage = loadingPage;
    }
}
