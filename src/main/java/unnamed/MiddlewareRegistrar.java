/*
 * Installs the app's web-view middlewares and JavaScript caller handlers into the web-view
 * library's shared managers. Three middlewares go in through pushFirst and the rest through push,
 * with the bridge handlers registered between the two push runs. The referer whitelist gets one
 * host next to the referer middleware, and four JS handlers are bound to fixed names. It should
 * run once, since each call adds new instances to the same singletons.
 */
package unnamed;

import com.android.wacai.webview.HeaderRefererWhiteListManager;
import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.lanrovan.webview.middleware.internal.HeaderRefererMiddleware;

import java.util.List;

public class MiddlewareRegistrar {

    public static void registerMiddlewares(List<Class<? extends HostLifecycleProvider>> hostLifecycleProviders) {
        // The three pushFirst calls run before any push, and the order among these three sets
        // their relative place at the front.
        MiddlewareManager.get().pushFirst(new NavBarAnimDisabler());
        MiddlewareManager.get().pushFirst(new JsAdapterInjector());
        MiddlewareManager.get().pushFirst(new InvalidUrlGuard());
        MiddlewareManager.get().push(new PageFinishErrorReporter());
        MiddlewareManager.get().push(new ApplyFinishController());
        MiddlewareManager.get().push(new HeaderRefererMiddleware());
        // The host added here belongs with HeaderRefererMiddleware, which is pushed just before
        // it.
        HeaderRefererWhiteListManager.get()
                .addHost("wx.tenpay.com");

        // Runs between the two groups of push calls, so any middleware it adds sits after the
        // first group and before the second.
        CcmBridgeRegistrar.registerHandlers();

        MiddlewareManager.get().push(new ImeiUserAgentMiddleware());
        MiddlewareManager.get().push(new AdvertCloseHandler());
        MiddlewareManager.get().push(new XiaomiLayerFix());
        MiddlewareManager.get().push(new TokenHeaderInjector());
        MiddlewareManager.get().push(new ImageLongClickSaver());
        MiddlewareManager.get().push(new PopupUrlHandler());
        MiddlewareManager.get().push(new ImmersiveEffectDisabler());
        MiddlewareManager.get().push(new WhiteNavBarStyler());
        MiddlewareManager.get().push(new MixedContentAllower());
        MiddlewareManager.get().push(new CardPopupInterceptor());
        // Each name must match exactly the one the page's script uses to call in; registering the
        // same name again goes to the manager with a new handler.
        JsCallerHandlerManager.register("ccmHome",new OpenMainActivityHandler());
        JsCallerHandlerManager.register("creditRefreshDebt",new PostEnabledHandler());
        JsCallerHandlerManager.register("ccm_repayment_result",new ResultCheckHandler());
        JsCallerHandlerManager.register("ccm_set_back_func",new CustomBackHandler());


    }
}
