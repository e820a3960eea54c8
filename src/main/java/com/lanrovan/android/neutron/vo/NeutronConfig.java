/*
 * Pairs a router table with a rewrite rule list in one holder whose two final references are set
 * only by the constructor, unchecked for null.
 */
package com.lanrovan.android.neutron.vo;

public class NeutronConfig {
    private final RouterConfig router;
    private final RewriteConfig rewrite;

    public NeutronConfig(RouterConfig routerConfig, RewriteConfig rewriteConfig) {
        this.router = routerConfig;
        this.rewrite = rewriteConfig;
    }

    public RewriteConfig getRewrite() {
        return this.rewrite;
    }

    public RouterConfig getRouter() {
        return this.router;
    }
}
