/*
 * Stores one LoadingFactory per Domain and, through its middleware, installs that factory's
 * loading view on the host of each newly created web view. putOp gives TOP-style factories
 * priority: once a TOP factory holds a domain, only another TOP factory replaces it. On creation
 * the middleware asks the factory for a view and a style, falling back to CENTER when the style is
 * null, and every path continues the chain with next.next(). On destroy it forwards to the
 * factory's onDestroy so per-host resources are released.
 */
package com.android.wacai.webview.option.webview;

import com.android.wacai.webview.ILoadingView;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.webview.middleware.IDomainMiddleWare;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoadingPage extends WebViewOpUnit<LoadingFactory> {

    @Inject
    LoadingPage() {
        super();
    }

    /**
     * Used when the stored factory reports a null style.
     */
    private ILoadingView.Style DEFAULT_STYLE = ILoadingView.Style.CENTER;

    @Override
    public void putOp(Domain domain, LoadingFactory factory) {
        // Examples: stored CENTER and new TOP replaces it; stored TOP and new CENTER keeps the TOP
        // factory; stored TOP and new TOP replaces it; an absent domain always takes the new
        // factory.
        if (!containsKey(domain)) {
            super.putOp(domain, factory);
        } else {
            LoadingFactory op = getOp(domain);
            if (op == null) {
                super.putOp(domain, factory);
            } else {
                if (op.style() != ILoadingView.Style.TOP) {
                    super.putOp(domain, factory);
                } else {
                    if (factory.style() == ILoadingView.Style.TOP) {
                        super.putOp(domain, factory);
                    }
                }
            }
        }
    }

    @Override
    public IMiddleWare createMiddleWare(Domain domain) {
        return new LoadingPageMiddleWare(domain);
    }



    class LoadingPageMiddleWare implements IOnWebViewCreate,IOnWebViewDestroy, IDomainMiddleWare {

        private final Domain domain;

        private LoadingPageMiddleWare(Domain domain) {
            this.domain = domain;
        }

        @Override
        public Domain[] getDomain() {
            return new Domain[]{domain};
        }

        @Override
        public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
            // A missing factory or a null view leaves the host without a loading view, but the
            // chain still continues.
            LoadingFactory op = getOp(domain);
            if (op == null) {
                next.next();
                return;
            }
            ILoadingView loadingView = op.progressView(context);
            if (loadingView == null) {
                next.next();
                return;
            }
            if (op.style() == null) {
                context.getHost().setLoadingView(loadingView, DEFAULT_STYLE);
                next.next();
                return;
            }
            context.getHost().setLoadingView(loadingView, op.style());
            next.next();
        }

        @Override
        public void onWebViewDestroy(WacWebViewContext context, Stop stop) {
            // Lets the factory release what it holds for this context's host; for example,
            // DefaultLoadingFactory cancels that host's pending timers.
            getOp(domain).onDestroy(context);
        }
    }

}
