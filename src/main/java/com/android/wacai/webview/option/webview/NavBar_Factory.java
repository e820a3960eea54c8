/*
 * Supplies NavBar objects through the dagger Factory interface; create returns one shared factory,
 * and the others build new instances.
 */
package com.android.wacai.webview.option.webview;

import dagger.internal.Factory;

public final class NavBar_Factory implements Factory<NavBar> {

    private static final NavBar_Factory INSTANCE = new NavBar_Factory();

    @Override
    public NavBar get() {
        return provideInstance();
    }



    public static NavBar provideInstance() {
        return new NavBar();
    }

    public static NavBar_Factory create() {
        return INSTANCE;
    }

    public static NavBar newNavBar() {
        return new NavBar();
    }
}
