/*
 * Stores a Boolean per Domain and, on each URL load in that domain, sets the web view's
 * geolocation setting to the stored value. The middleware returns false after applying the setting
 * and does not use stop.
 */
package com.android.wacai.webview.option.webview;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.middleware.IDomainMiddleWare;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Location extends WebViewOpUnit<Boolean> {
    @Inject
    Location() {}

    @Override
    public IMiddleWare createMiddleWare(Domain domain) {
        return new LocationMiddleWare(domain);
    }

    class LocationMiddleWare implements IOnWebViewUrlLoad, IDomainMiddleWare {

        private final Domain domain;

        private LocationMiddleWare(Domain domain) {
            this.domain = domain;
        }

        @Override
        public boolean onUrlLoad(WacWebViewContext context, String url, Stop stop) {
            // Applied on each load rather than once at creation, so a value changed through putOp
            // takes effect at the next URL load.
            context.getWebView().getSetting().setGeolocationEnabled(getOp(domain));
            return false;
        }

        @Override
        public Domain[] getDomain() {
            return new Domain[]{domain};
        }
    }
}
