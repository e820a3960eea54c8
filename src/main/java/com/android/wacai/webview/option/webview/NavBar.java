/*
 * Stores a NavBarOption per Domain and applies it to the host's navigation bar when a web view in
 * that domain is created. The middleware always continues the chain with next.next(). applyOp does
 * nothing when no option is stored for the domain or the host has no nav bar.
 */
package com.android.wacai.webview.option.webview;

import com.android.wacai.webview.NavBarOption;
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
public class NavBar extends WebViewOpUnit<NavBarOption> {
    @Inject
    NavBar() {
        super();
    }

    @Override
    public IMiddleWare createMiddleWare(Domain domain) {
        return new NavBarMiddleWare(domain);
    }

    class NavBarMiddleWare implements IOnWebViewCreate, IDomainMiddleWare {

        private final Domain domain;

        private NavBarMiddleWare(Domain domain) {
            this.domain = domain;
        }

        @Override
        public Domain[] getDomain() {
            return new Domain[]{domain};
        }

        @Override
        public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
            // The boolean from applyOp is ignored; it is false on every path.
            applyOp(context);
            next.next();
        }

        private boolean applyOp(WacWebViewContext context) {
            NavBarOption op = getOp(domain);
            if (op == null) {
                return false;
            }
            // Hosts without a nav bar are skipped so that apply is not called on null.
            if (context.getHost().getNavBar() == null) {
                return false;
            }
            context.getHost().getNavBar().apply(context, op);
            return false;
        }
    }
}
