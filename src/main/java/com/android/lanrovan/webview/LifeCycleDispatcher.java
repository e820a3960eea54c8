package com.android.lanrovan.webview;

import com.android.wacai.webview.WacSslErrorHandler;
import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacWebViewContext;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.ValueCallback;

import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnBeforeWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewActive;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDeActive;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.MiddlewareManager;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import unnamed.Logger2;
import rx.Observable;

/**
 * 对所有的LifeCycle调用进行统一的调度处理
 * 所有的方法都接受一个Context参数，表示WacWebView的上下文
 **/
public class LifeCycleDispatcher
{
    private static final String TAG = "LifeCycleDispatcher";

    /**
     * 准备创建View
     */
    public static Observable beforeOnWebViewCreate(WacWebViewContext context)
    {

        // This has no destroyed check and returns an Observable rather than running
        // fire-and-forget, so the caller can wait for the chain before the view is created.
        return MiddlewareManager.get().applyObservable(context.getWebView().getOriginalUrl(), context,
                (wareImpl, ctx, stop, next) ->
                {
                    if (wareImpl instanceof IOnBeforeWebViewCreate)
                    {
                        ((IOnBeforeWebViewCreate)wareImpl).beforeOnWebViewCreate(ctx, stop, next);

                    } else
                    {
                        // Middlewares that do not implement this hook must call next.next()
                        // themselves, or the chain stops at them and later middlewares never run.
                        next.next();
                    }
                    return null;
                });
    }

    /***
     * WacWebView创建时被调用
     */
    public static Observable onWebViewCreate(WacWebViewContext context)
    {
        // This guard avoids building the log string when debug logging is off.
        if (Logger2.enabled)
        {
            Logger2.debug(TAG, "onWebViewCreate:" + context);
        }
        // The chain is returned as an Observable, so the caller decides when and whether it
        // completes.
        return MiddlewareManager.get().applyObservable(context.getWebView().getOriginalUrl(), context,
                (wareImpl, ctx, stop, next) ->
                {
                    if (wareImpl instanceof IOnWebViewCreate)
                    {
                        if (Logger2.enabled)
                        {
                            Logger2.debug(TAG, String.format("run onWebViewCreate in %s", wareImpl.getClass().getName()));
                        }
                        ((IOnWebViewCreate)wareImpl).onWebViewCreate(context, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }

    public static void onActive(WacWebViewContext context)
    {
        if (Logger2.enabled)
        {
            Logger2.debug(TAG, "onActive");
        }
        // Activation is skipped entirely once the host is destroyed.
        if (context.getHost().isDestroyed())
        {
            return;
        }
        MiddlewareManager.get().apply(context.getWebView().getOriginalUrl(), context,
                (wareImpl, ctx, stop, next) ->
                {
                    if (wareImpl instanceof IOnWebViewActive)
                    {
                        if (Logger2.enabled)
                        {
                            Logger2.debug(TAG, String.format("run onActive in %s ", wareImpl.getClass().getName()));
                        }
                        ((IOnWebViewActive)wareImpl).onActive(context, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }

    /***
     * 检查是否可以Wac内部加载Url
     */
    public static boolean onUrlLoad(WacWebViewContext context, String url)
    {
        if (Logger2.enabled)
        {
            Logger2.debug(TAG, "onUrlLoad:" + url);
        }
        // Once the host is destroyed this returns true without consulting any middleware, so no
        // middleware sees URL loads after destruction.
        if (context.getHost().isDestroyed())
        {
            return true;
        }
        return MiddlewareManager.get().applySync(context.getWebView().getOriginalUrl(), context,
                (wareImpl, stop) ->
                {
                    if (wareImpl instanceof IOnWebViewUrlLoad)
                    {
                        boolean value = ((IOnWebViewUrlLoad)wareImpl).onUrlLoad(context, url, stop);
                        if (Logger2.enabled)
                        {
                            Logger2.debug(TAG, String.format("run onUrlLoad in %s with value %s", wareImpl.getClass().getName(), (Boolean)value));
                        }
                        return value;
                    } else
                    {
                        // Middlewares without this hook answer false. The result of applySync is
                        // unboxed, so it must be non-null.
                        return false;
                    }
                }).booleanValue();
    }

    /**
     * The error may be null; the null check below guards only the debug output, and the error is
     * passed to middlewares as-is.
     */
    public static void onPageFinished(WacWebViewContext context, String url, WebError error)
    {
        if (Logger2.enabled)
        {
            Logger2.debug(TAG, "onPageFinished:" + url);
            if (error != null)
            {
                Logger2.debug(TAG, "WebError:" + error.getDescription());
            }
        }

        // The debug lines above still run for a destroyed host, but no middleware is notified.
        if (context.getHost().isDestroyed())
        {
            return;
        }

        // Page events are keyed by the start URL, not the original URL used by the create, active
        // and deactive hooks.
        MiddlewareManager.get().apply(context.getWebView().getStartUrl(), context,
                (wareImpl, ctx, stop, next) ->
                {
                    if (wareImpl instanceof IOnWebViewPageFinish)
                    {
                        if (Logger2.enabled)
                        {
                            Logger2.debug(TAG, String.format("run onPageFinished in %s ", wareImpl.getClass().getName()));
                        }
                        ((IOnWebViewPageFinish)wareImpl).onPageFinished(ctx, error, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }

    public static void onDeActive(WacWebViewContext context)
    {
        if (Logger2.enabled)
        {
            Logger2.debug(TAG, "onDeActive");
        }
        // Deactivation is skipped entirely once the host is destroyed.
        if (context.getHost().isDestroyed())
        {
            return;
        }

        MiddlewareManager.get().apply(context.getWebView().getOriginalUrl(), context,
                (wareImpl, ctx, stop, next) ->
                {
                    if (wareImpl instanceof IOnWebViewDeActive)
                    {
                        if (Logger2.enabled)
                        {
                            Logger2.debug(TAG, String.format("run onDeActive in %s ", wareImpl.getClass().getName()));
                        }
                        ((IOnWebViewDeActive)wareImpl).onDeActive(ctx, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }

    /***
     * WacWebView销毁的时被调用
     */
    public static void onWebViewDestroyed(WacWebViewContext context)
    {
        if (Logger2.enabled)
        {
            Logger2.debug(TAG, "onWebViewDestroyed:" + context);
        }
        // This deliberately has no isDestroyed check, so destroy hooks still run after the host is
        // gone. It is synchronous, so every hook has finished before this method returns.
        MiddlewareManager.get().applySync(context.getWebView().getOriginalUrl(), context,
                (wareImpl, stop) ->
                {
                    // Middlewares without the destroy hook are simply skipped; there is no "next"
                    // callback in the synchronous chain.
                    if (wareImpl instanceof IOnWebViewDestroy)
                    {
                        if (Logger2.enabled)
                        {
                            Logger2.debug(TAG, String.format("run onWebViewDestroy in %s", wareImpl.getClass().getName()));
                        }
                        ((IOnWebViewDestroy)wareImpl).onWebViewDestroy(context, stop);
                    }
                    // The synchronous callback must return a value, and null is used because
                    // destroy produces no result.
                    return null;
                });
    }

    public static void onPageStart(WacWebViewContext context, String url)
    {

        // Page start is ignored once the host is destroyed.
        if (context.getHost().isDestroyed())
        {
            return;
        }
        MiddlewareManager.get().apply(context.getWebView().getStartUrl(), context,
                (wareImpl, ctx, stop, next) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        ((LifeCycleMiddleWareEx)wareImpl).onPageStart(ctx, url, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }

    public static void onProgressChanged(WacWebViewContext context, int newProgress)
    {
        // Progress is ignored once the host is destroyed.
        if (context.getHost().isDestroyed())
        {
            return;
        }
        // This is keyed by the start URL, the same as the other page-load events.
        MiddlewareManager.get().applySync(context.getWebView().getStartUrl(), context,
                (wareImpl, stop) ->
                {
                    // Progress updates run synchronously, so the "next" callback here is an empty
                    // lambda. A middleware that calls it just returns, and the chain is not
                    // advanced by it.
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        ((LifeCycleMiddleWareEx)wareImpl).onProgressChanged(context, newProgress, stop, ()->{});
                    }
                    return null;
                });
    }


    public static boolean onJsAlert(WacWebViewContext context, String url, String message, WacJsResult result)
    {
        // The JS dialog hooks are keyed by the current URL. The boolean from applySync is returned
        // to the caller, and middlewares without the hook answer false.
        return MiddlewareManager.get().applySync(context.getWebView().getCurrentUrl(), context,
                (wareImpl, stop) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                       return ((LifeCycleMiddleWareEx)wareImpl).onJsAlert(context, url, message, result, stop);
                    }
                    return false;
                }).booleanValue();
    }

    public static boolean onJsConfirm(WacWebViewContext context, String url, String message, WacJsResult result)
    {
        return MiddlewareManager.get().applySync(context.getWebView().getCurrentUrl(), context,
                (wareImpl, stop) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        return ((LifeCycleMiddleWareEx)wareImpl).onJsConfirm(context, url, message, result, stop);
                    }
                    return false;
                }).booleanValue();
    }

    public static boolean onJsPrompt(WacWebViewContext context, String url, String message, String defaultValue, WacJsResult result)
    {
        return MiddlewareManager.get().applySync(context.getWebView().getCurrentUrl(), context,
                (wareImpl, stop) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        return ((LifeCycleMiddleWareEx)wareImpl).onJsPrompt(context, url, message, defaultValue,result, stop);
                    }
                    return false;
                }).booleanValue();
    }

    public static void onReceivedTitle(WacWebViewContext context, String title)
    {
        // The title is dispatched asynchronously and keyed by the current URL, with no destroyed
        // check.
        MiddlewareManager.get().apply(context.getWebView().getCurrentUrl(), context,
                (wareImpl, webViewContext, stop, next) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        ((LifeCycleMiddleWareEx)wareImpl).onReceivedTitle(webViewContext, title, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });

    }

    public static void onResult(WacWebViewContext context, int requestCode, int resultCode, Intent data)
    {

        // The activity result is keyed by the current URL and dispatched even after the host is
        // destroyed.
        MiddlewareManager.get().apply(context.getWebView().getCurrentUrl(), context,
                (wareImpl, webViewContext, stop, next) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        ((LifeCycleMiddleWareEx)wareImpl).onResult(context, requestCode, resultCode, data, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }

    public static void onReceivedSslError(WacWebViewContext context, WacSslErrorHandler handler, SslError error)
    {
        // This is keyed by the current URL. The boolean from applySync is not used; the outcome
        // depends only on what middlewares do with the handler.
        MiddlewareManager.get().applySync(context.getWebView().getCurrentUrl(), context,
                (wareImpl, stop) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        return ((LifeCycleMiddleWareEx)wareImpl).onReceivedSslError(context, handler, error, stop);
                    }
                    return false;
                });
    }

    public static void onOpenFileChooser(WacWebViewContext context, ValueCallback<Uri> uploadFile)
    {
        // The file chooser callback is handed to middlewares with the current URL as key and no
        // destroyed check.
        MiddlewareManager.get().apply(context.getWebView().getCurrentUrl(), context,
                (wareImpl, webViewContext, stop, next) ->
                {
                    if (wareImpl instanceof LifeCycleMiddleWareEx)
                    {
                        ((LifeCycleMiddleWareEx)wareImpl).onOpenFileChooser(context, uploadFile, stop, next);

                    } else
                    {
                        next.next();
                    }
                    return null;
                });
    }
}
