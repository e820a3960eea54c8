/*
 * Wires this module into the WebView bridge: registerHandlers maps the ccm_take_photo JS call to
 * PhotoJsHandler and pushes thirteen middleware instances onto the shared MiddlewareManager in the
 * order listed. log only forwards its key to CreditApi2.setSourceName.
 */
package unnamed;

import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.middleware.MiddlewareManager;

public class CcmBridgeRegistrar {


    public static void log(String key) {
        CreditApi2.setSourceName(key);

    }

    /**
     * Each call creates fresh instances and pushes them again.
     */
    public static void registerHandlers() {
        JsCallerHandlerManager.register("ccm_take_photo", new PhotoJsHandler());

        MiddlewareManager.get().push(new BindCardUrlInterceptor());

        MiddlewareManager.get().push(new CcmFilterMiddleware());

        MiddlewareManager.get().push(new WebDebugEnabler());

        MiddlewareManager.get().push(new ShareFeedbackNavMiddleware());

        MiddlewareManager.get().push(new PlaceholderReplaceMiddleware());

        MiddlewareManager.get().push(new WeixinUrlLoader());

        MiddlewareManager.get().push(new HttpErrorReporter());

        MiddlewareManager.get().push(new NavBarStyleMiddleware());

        MiddlewareManager.get().push(new TakePhotoMiddleware());

        MiddlewareManager.get().push(new BankApplyMiddleware());

        MiddlewareManager.get().push(new PopupUrlMiddleware());

        MiddlewareManager.get().push(new CardTipUrlMiddleware());

        MiddlewareManager.get().push(new SwipeRefreshDisabler());

    }

}
