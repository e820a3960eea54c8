/*
 * Starts the web view SDK for the process and offers entry points for opening pages. onStart
 * brings up its dependencies in sequence: the base SDK initializer, a PlanckContext, Neutron
 * routing, cookies, the host whitelist, the system middleware and the app options. It then checks
 * that the Planck file provider is declared. onPreUse completes the middleware chain the first
 * time a web view is about to be used, and the open methods build intents with WebViewHelper and
 * start them from the given Context.
 */
package com.android.wacai.webview;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.lanrovan.webview.helper.WacCookieManager;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.MiddleWares;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;
import com.android.wacai.webview.middleware.compat.WvUrlParser;
import com.android.wacai.webview.neutron.H5NeutronRegisterCallback;
import com.android.wacai.webview.neutron.H5NeutronRegisterFragmentCallback;
import com.android.wacai.webview.option.AppOption;

import unnamed.NeutronManage;
import unnamed.SdkInitializer;

public class WebViewSDK {
    private static final String TAG = "WebViewSDK";

    /**
     * Null until onStart runs; getPlanckContext hands out this instance.
     */
    private static PlanckContext sPlanckContext;
    /**
     * Set after both registrations in onPreUse, so repeated calls leave the middleware chain
     * unchanged.
     */
    private static boolean sIsUsed;

    public static void onStart(Application application){
        // 上下文信息
        SdkInitializer.init(application);
        // 实例化Planck Context
        sPlanckContext = new PlanckContext(application);
        // 注册Neutron
        registerNeutron();
        //注册Cookie管理器
        WacCookieManager.get().init();
        // 白名单
        HostWhiteListManager.get().init();
        // 注册webview 中间件能力
        MiddlewareManager.get().pushAll(MiddleWares.systemMiddleware());
        AppOption.getInstance().start();

        verifyPlanckConfig(application);
    }

    public static void onPreUse(){
        if (!sIsUsed){
            // The telephone interceptor goes in with pushFirst, while the closing system
            // middleware is appended with pushAll after what onStart registered.
            MiddlewareManager.get().pushFirst(new SimpleUrlLoadMiddleware() {
                @Override
                public boolean interceptUrl(WacWebViewContext context, String url) {
                    // A telephone URL is passed to the page's JS bridge handler "onUrlLoad", and
                    // true marks it as handled; any other URL returns false.
                    if (WvUrlParser.isTelephone(url)){
                        context.getWebView().getJsBridge().callHandler("onUrlLoad", url);
                        return true;
                    }
                    return false;
                }
            });
            MiddlewareManager.get().pushAll(MiddleWares.systemLastMiddleware());
            sIsUsed = true;
        }
    }

    public static void openWithHtml(final Context context, final String html){
        context.startActivity(WebViewHelper.openWithHtmlIntent(context, html));
    }

    public static void openWebView(Context context, String url, byte[] data){
        context.startActivity(WebViewHelper.newWebViewIntent(context, url, data));
    }

    public static void openWebView(Context context, String url){
        openWebView(context, url, null);
    }


//------------------------内部代码-----------------------------------------
    private static void registerNeutron(){
        NeutronManage.getInstance().registerTargetCallback(
                "h5", new H5NeutronRegisterCallback());
        NeutronManage.getInstance().registerFragmentCallback(
                "h5", new H5NeutronRegisterFragmentCallback());
    }


    public static PlanckContext getPlanckContext() {
        return sPlanckContext;
    }

    /**
     * Only logs an error when no provider answers for PlanckFileProvider.AUTH; start-up carries on
     * either way.
     */
    private static void verifyPlanckConfig(Application context){
        ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(
                PlanckFileProvider.AUTH, PackageManager.GET_META_DATA);
        if (providerInfo == null){
            Log.e(TAG, "Planck File Provider not exist!");
        }
    }

}
