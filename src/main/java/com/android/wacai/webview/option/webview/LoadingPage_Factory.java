/*
 * Supplies LoadingPage objects through the dagger Factory interface; create returns one shared
 * factory, while get, provideInstance and newLoadingPage each construct a new LoadingPage.
 */
package com.android.wacai.webview.option.webview;

import dagger.internal.Factory;

public final class LoadingPage_Factory implements Factory<LoadingPage> {

    private static final LoadingPage_Factory INSTANCE = new LoadingPage_Factory();

    @Override
    public LoadingPage get() {
        return provideInstance();
    }



    public static LoadingPage provideInstance() {
        return new LoadingPage();
    }

    public static LoadingPage_Factory create() {
        return INSTANCE;
    }

    public static LoadingPage newLoadingPage() {
        return new LoadingPage();
    }
}
