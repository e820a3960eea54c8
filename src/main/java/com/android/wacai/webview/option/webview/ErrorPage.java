/*
 * Lets each Domain register a ViewFactory that supplies the error page for web views in that
 * domain. apply(domain), inherited from WebViewOpUnit, registers an ErrorPageMiddleWare. When a
 * web view is created, the middleware installs a lazy error-view creator on its host and then
 * continues the chain. The creator looks the factory up at call time, so a factory stored after
 * creation is still used.
 */
package com.android.wacai.webview.option.webview;

import android.view.View;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.middleware.IDomainMiddleWare;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ErrorPage extends WebViewOpUnit<ViewFactory> {

    @Inject
    ErrorPage() {
        super();
    }

    @Override
    public IMiddleWare createMiddleWare(Domain domain) {
        return new ErrorPageMiddleWare(domain);
    }

    private View getErrorPage(WacWebViewContext context, Domain domain) {
        ViewFactory op = getOp(domain);
        // With no factory for the domain, the host is given a null error view.
        if (op == null) {
            return null;
        }
        return op.create(context);
    }

    class ErrorPageMiddleWare implements IOnWebViewCreate, IDomainMiddleWare {

        private final Domain domain;

        private ErrorPageMiddleWare(Domain domain) {
            this.domain = domain;
        }

        @Override
        public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
            // The lambda resolves the factory when the host asks for an error view, not now.
            context.getWebView().getHost().setErrorViewCreator(() -> getErrorPage(context, domain));
            next.next();
        }

        @Override
        public Domain[] getDomain() {
            return new Domain[]{domain};
        }
    }
}
