package com.android.wacai.webview.option;

import com.android.wacai.webview.option.webview.ErrorPage;
import com.android.wacai.webview.option.webview.LoadingPage;
import com.android.wacai.webview.option.webview.Location;
import com.android.wacai.webview.option.webview.WebViewOpUnit;

import javax.inject.Inject;

/**
 * App-wide web view options (geolocation, error page, loading page). start() registers the
 * middleware of each option that has a value for the app domain.
 */
public class AppOption {

    private static final AppOption INSTANCE = new AppOption();

    @Inject
    Location location;
    @Inject
    ErrorPage errorPage;
    @Inject
    LoadingPage loadingPage;

    private boolean started;

    public static AppOption getInstance() {
        return INSTANCE;
    }

    /** Runs once; later calls do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        apply(location);
        apply(errorPage);
        apply(loadingPage);
    }

    private static void apply(WebViewOpUnit<?> unit) {
        Domain app = Domain.getAppDomain();
        if (unit != null && unit.getOp(app) != null) {
            unit.apply(app);
        }
    }
}
