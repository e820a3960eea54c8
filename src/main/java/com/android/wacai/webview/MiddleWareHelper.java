package com.android.wacai.webview;

import com.android.wacai.webview.di.component.DaggerOptionComponent;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.ErrorPage;
import com.android.wacai.webview.option.webview.LoadingFactory;
import com.android.wacai.webview.option.webview.LoadingPage;
import com.android.wacai.webview.option.webview.Location;
import com.android.wacai.webview.option.webview.NavBar;
import com.android.wacai.webview.option.webview.ViewFactory;

import javax.inject.Inject;

/**
 * Holds the per-domain options and puts each setting into effect: the option is stored for the
 * domain and its middleware registered for that domain.
 */
public class MiddleWareHelper {
    private static MiddleWareHelper sInstance;

    @Inject
    NavBar navBar;
    @Inject
    ErrorPage errorPage;
    @Inject
    LoadingPage loadingPage;
    @Inject
    Location location;

    public static synchronized MiddleWareHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MiddleWareHelper();
            DaggerOptionComponent.create().inject(sInstance);
        }
        return sInstance;
    }

    public void setErrorPage(ViewFactory viewFactory, Domain domain) {
        errorPage.putOp(domain, viewFactory);
        errorPage.apply(domain);
    }

    public void setLoadingPage(LoadingFactory loadingFactory, Domain domain) {
        loadingPage.putOp(domain, loadingFactory);
        loadingPage.apply(domain);
    }

    public void setNavBar(NavBarOption navBarOption, Domain domain) {
        navBar.putOp(domain, navBarOption);
        navBar.apply(domain);
    }

    public void setLocation(boolean flag, Domain domain) {
        location.putOp(domain, flag);
        location.apply(domain);
    }
}
