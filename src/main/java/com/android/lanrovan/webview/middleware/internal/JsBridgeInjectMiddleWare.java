/*
 * Injects and serves the JavaScript bridge. On creation it queues three scripts with the JS
 * injector: the preload interface for the "web" caller, the handler action list and the bundled
 * bridge script. Progress past 25 and clean page finishes inject them again when needed, and
 * prompts carrying JSON are sent to the Java caller made at creation.
 */
package com.android.lanrovan.webview.middleware.internal;

import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.jsbridge.JsBridgePipe;
import com.android.wacai.webview.jsbridge.WacJsCallJava;
import com.android.wacai.webview.jsbridge.handler.JsCallerHandlerManager;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeInjectMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewCreate, IOnWebViewPageFinish {

    private static final String TAG = "JsBridgeInjectController";

    private WacJsCallJava mWacJsCallJava;
    /**
     * Set by a finish that carries an error and cleared by the next finish, which then skips the
     * injection check.
     */
    private boolean mHasError;
    /**
     * Guards onProgressChanged so the scripts are injected only once per load.
     */
    private boolean mIsInjectedJS;

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        // 预注入web.jscall
        mWacJsCallJava = new WacJsCallJava("web", JsBridgePipe.class);
        context.getJsInjector().addJs(mWacJsCallJava.getPreloadInterfaceJS());

        // 注入js文件
        InputStream in = context.getWebView().getContext().getResources().openRawResource(R.raw.bridge);
        context.getJsInjector().addJs("javascript:window.web.actionList=" + JsCallerHandlerManager.getActionList());
        context.getJsInjector().addJs("javascript:" + convertStreamToString(in));

        next.next();
    }

    @Override
    public void onPageFinished(final WacWebViewContext ctx, WebError error, Stop stop, final Next next) {

        if (error != null) {
            mHasError = true;
            next.next();
            return;
        }

        // A finish right after a failed one passes through unchecked: an error finish followed by
        // a clean finish only clears the flag on the second.
        if (mHasError) {
            mHasError = false;
            next.next();
            return;
        }

        // If injection can't be confirmed, because the check says false or fails, all scripts are
        // injected again before the chain continues; next runs only from these callbacks.
        ctx.getJsInjector().checkInjectSuccess(ctx)
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        if (!success) {
                            ctx.getJsInjector().injectAllJs(ctx);
                        }
                        next.next();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ctx.getJsInjector().injectAllJs(ctx);
                        next.next();
                    }
                });

    }

    @Override
    public void onProgressChanged(WacWebViewContext context, int newProgress, Stop stop, Next next) {

        // Low progress marks a new load: 10 clears the flag, 30 injects and sets it, 80 does
        // nothing, and the next load's 5 arms it again.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else {
            if (!mIsInjectedJS) {
                context.getJsInjector().injectAllJs(context);
                mIsInjectedJS = true;
            }
        }

        next.next();
    }

    @Override
    public boolean onJsPrompt(final WacWebViewContext ctx, String url, String message, String defaultValue, WacJsResult result, Stop stop) {
        try {
            // getString throws JSONException when the message is not JSON or has no "method"
            // string; this middleware then returns false and leaves the prompt unhandled.
            new JSONObject(message).getString("method");
            // mWacJsCallJava is set in onWebViewCreate, which must run before any prompt arrives.
            result.confirmWithResult(mWacJsCallJava.call(ctx.getWebView(), message));
            stop.stop();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private String convertStreamToString(InputStream is) {

        // The "\\A" delimiter makes the whole stream a single token; an empty stream gives "".
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        String result = s.hasNext() ? s.next() : "";
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
