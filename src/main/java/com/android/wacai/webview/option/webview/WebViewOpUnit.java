/*
 * Base for per-Domain option holders: it keeps a concurrent map from Domain to option value and
 * turns each domain into a registered middleware. Subclasses supply createMiddleWare. apply
 * registers that middleware with the shared MiddlewareManager for one domain, and applyAll does
 * this for every stored domain. Null domains are ignored by getOp, putOp and containsKey.
 */
package com.android.wacai.webview.option.webview;

import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.option.Domain;
import com.android.wacai.webview.option.OpUnit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class WebViewOpUnit<T> implements OpUnit<T> {

    /**
     * Being a ConcurrentHashMap, it rejects null values, so putOp with a null option throws
     * NullPointerException.
     */
    private Map<Domain, T> options;

    WebViewOpUnit() {
        super();
        options = new ConcurrentHashMap<>();
    }

    @Override
    public T getOp(Domain domain) {
        if (options == null) {
            return null;
        }
        if (domain == null) {
            return null;
        }
        return options.get(domain);
    }

    @Override
    public void putOp(Domain domain, T option) {
        if (options == null) {
            return;
        }
        if (domain == null) {
            return;
        }
        options.put(domain, option);
    }

    boolean containsKey(Domain domain) {
        if (options == null) {
            return false;
        }
        if (domain == null) {
            return false;
        }
        return options.containsKey(domain);
    }

    void applyAll() {
        if (options == null) {
            return;
        }
        // ConcurrentHashMap iteration is weakly consistent: domains added while the loop runs may
        // or may not be registered.
        for (Domain key : options.keySet()) {
            apply(key);
        }
    }

    public void apply(Domain domain) {
        // Each call builds a new middleware instance for the domain before registering it.
        MiddlewareManager.get()
                .registerMiddleWare(createMiddleWare(domain), domain);
    }

    public abstract IMiddleWare createMiddleWare(Domain domain);
}
