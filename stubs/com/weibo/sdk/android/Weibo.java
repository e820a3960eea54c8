// Stand-in for the Weibo SDK (com.weibo.sdk.android, not served): the app's key, redirect page and scope.
package com.weibo.sdk.android;

public class Weibo {

    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    private Weibo(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public static Weibo getInstance(String appKey, String redirectUrl, String scope) {
        return new Weibo(appKey, redirectUrl, scope);
    }
}
