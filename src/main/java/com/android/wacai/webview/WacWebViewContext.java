/*
 * Bundles what middleware and handlers need for one web view: the view itself, plus a JsInjector
 * and a DataStore created fresh with each context, so that state is not shared between views.
 */
package com.android.wacai.webview;

public class WacWebViewContext {

    private IWacWebView mWebView;

    private JsInjector mJsInjector;

    private DataStore mDataStore;

    /**
     * Null until setNameSpace is called, since the constructor never sets it.
     */
    private String mNameSpace;

    public WacWebViewContext(IWacWebView webView){
        this.mJsInjector = new JsInjector();
        this.mWebView = webView;
        this.mDataStore = new DataStore();
    }

    public DataStore getDataStore() {
        return mDataStore;
    }

    public IWacWebView getWebView(){
        return mWebView;
    }

    public WebViewHost getHost(){
        return mWebView.getHost();
    }

    public String getNameSpace() {
        return mNameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.mNameSpace = nameSpace;
    }

    public JsInjector getJsInjector() {
        return mJsInjector;
    }
}
